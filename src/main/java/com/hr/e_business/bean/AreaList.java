package com.hr.e_business.bean;

/**
 * Holds one area row as public fields; toString prints all five for logging.
 */
public class AreaList {
	public int parentid;
	public int id;
	public int level;
	public String areaname;
	public String ordernum;
	/*
	 * [
    		0	parentid 父级ID
	    	1	id 区域ID
	    	2	level 区域级别
	    	3	areaname 区域名称
	    	4	ordernum 排序号
		]
	 */

	@Override
	public String toString() {
		return "AreaList [parentid = " + parentid +
				", id = " + id +
				", level = " + level +
				", areaname = " + areaname +
				", ordernum = " + ordernum + "]";
	}

}
