package com.hr.e_business.bean;

import java.io.Serializable;

/**
 * One order line of product ID and quantity, both 0 when unset.
 */
public class Data implements Serializable {
	/*
	 * data array [
		0	productid integer 产品ID
		1	number integer 数目 
		]
	 */

	public int productid;
	public int number;
}
