package com.hr.e_business.bean;

public class CategoryList {
	/*
	 * [
    	0 	ordernum 排序号
    	1	categoryname 类别名称
    	2	catid 类别ID
    	3	level 类别级别
    	4	finalcat 是否终极类别
	]
	 */
	public int ordernum;
	public String categoryname;
	public int catid;
	public int level;
	/**
	 * Whether this is a final category, sent as an int rather than a boolean.
	 */
	public int finalcat;
}
