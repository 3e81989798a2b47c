/*
 * Pairs a boxed Long value with a TextView; both fields are package-private and null until set.
 */
package com.hr.e_business.bean;

import android.widget.TextView;

public class CountdownBean {
	Long miao;

	public Long getMiao() {
		return miao;
	}

	public void setMiao(Long miao) {
		this.miao = miao;
	}

	public TextView getTimeTv() {
		return timeTv;
	}

	public void setTimeTv(TextView timeTv) {
		this.timeTv = timeTv;
	}

	TextView timeTv;

}
