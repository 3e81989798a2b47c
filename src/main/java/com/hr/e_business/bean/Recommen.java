package com.hr.e_business.bean;

/**
 * Times stay strings; parse begintime and endtime before comparing them.
 */
public class Recommen {
	/*
	 * 公告
	 * id 公告ID
	 * begintime 开始时间
	 * endtime 结束时间
	 */
	public String id;
	public String begintime;
	public String endtime;
}
