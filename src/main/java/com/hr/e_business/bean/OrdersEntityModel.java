/*
 * Maps Jackson's head and orders keys to public fields; orders holds a single entity.
 */
package com.hr.e_business.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrdersEntityModel {
	@JsonProperty("head")
	public HeadEntity head;
	@JsonProperty("orders")
	public OrdersEntity orders;
}
