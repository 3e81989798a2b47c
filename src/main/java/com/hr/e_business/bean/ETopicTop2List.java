package com.hr.e_business.bean;

/**
 * Numeric fields read as 0 until assigned; title stays null.
 */
public class ETopicTop2List {
	/*
	 * [
    	0	distid1 integer 所在网点
    	1	distid2 integer 下级网点
    	2	id integer 二手专题表ID
    	3	title string 标题
    	4	ordernum integer 排序号
	]
	 */

	public int distid1;
	public int distid2;
	public int id;
	public String title;
	public int ordernum;
}
