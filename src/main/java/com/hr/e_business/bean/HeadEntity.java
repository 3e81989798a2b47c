/*
 * Carries a result code and its tip text; result reads as zero and tip as null when never set.
 */
package com.hr.e_business.bean;

public class HeadEntity {
	/*
	 * 检索结果
	 * 0	result number 结果代码
	 * 1	tip string 错误提示
	 */
	private int result;
    private String tip;
    public void setResult(int result) {
        this.result = result;
    }
    public void setTip(String tip) {
        this.tip = tip;
    }
    public int getResult() {
        return result;
    }

    public String getTip() {
        return tip;
    }
}
