package com.hr.e_business.bean;

import java.util.List;

/**
 * Request body: one Data entry per product, plus payment method and the two point IDs.
 */
public class OrderBean {
	/*
	 * data array [
		0	productid integer 产品ID
		1	number integer 数目 
		]
		2	paymentmethod integer 付款方式
		3	distid1 integer 所在市场ID
		4	distid2 integer 所在网点ID			
	 */
	public int userid;
	public List<Data> data;
	public int paymentmethod;
	public int distid1;
	public int distid2;
}
