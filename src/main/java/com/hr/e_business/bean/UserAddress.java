package com.hr.e_business.bean;

/*
 * useraddressid int 用户地址ID 
isdefault int 是否是默认地址1或者0 
userid int 用户ID 
cityid int 城市ID 
areaname varchar 地址名称 
distid1 int 二级区域ID 
provinceid int 省份ID 
distid2 int 三级区域ID 
address varchar 用户地址 
areaid int 区域ID 
receivename varchar 收货人姓名 
mobile varchar 收货人手机
zipcode varchar 地址编号
status: 1正常  0 删除
 * */

public class UserAddress {
	/**
	 * Plain public fields with no checks. The int fields read 0 when they are never assigned.
	 */
	public int shopid;// 商家ID
	public int tenantid;
	public String zipcode;
	public int useraddressid;// 用户地址ID
	public String receivename;// 收货人姓名
	public String mobile;// 收货人手机
	/**
	 * Only 1 and 0 are listed as values.
	 */
	public int isdefault;// 是否是默认地址1或者0
	public int userid;// 用户ID
	public int cityid;// 城市ID
	public String areaname2;
	public int distid1;// 二级区域ID
	public String areaname;// 地址名称
	public String address;// 用户地址
	public int distid2;// 三级区域ID
	/**
	 * 1 means normal and 0 means deleted, per the table above.
	 */
	public int status;
	public int areaid;// 区域ID
	public int provinceid;// 省份ID

	/**
	 * Prints every field, including receivename and mobile, so logging this object writes the
	 * receiver's name and phone number.
	 */
	@Override
	public String toString() {
		return "UserAddress [shopid = " + shopid + ", tenantid = " + tenantid
				+ ", zipcode = " + zipcode + ", useraddressid = "
				+ useraddressid + ", receivename = " + receivename
				+ ", mobile = " + mobile + ", isdefault = " + isdefault
				+ ", userid = " + userid + ", cityid = " + cityid
				+ ", areaname2 = " + areaname2 + ", distid1 = " + distid1
				+ ", areaname = " + areaname + ", address = " + address
				+ ", distid2 = " + distid2 + ", status = " + status
				+ ", areaid = " + areaid + ", provinceid = " + provinceid + "]";
	}

}
