/*
 * One order line from JSON: product name, quantity and unit price. A missing quantity stays 0
 * since it is an int, while a missing price stays null since it is a Double, so check it before
 * unboxing.
 */
package com.hr.e_business.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 订单详情：商品名称、数量、单价
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailBean implements Serializable {
	private String productname;
	private int number;
	private Double price;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
