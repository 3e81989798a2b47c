/*
 * Jackson binding target for order responses: a parsed JSON object fills either the order list or
 * a single order's details.
 */
package com.hr.e_business.httpmodel;

import com.hr.e_business.bean.Order;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 订单
 *
 */
// 用来告诉解析器,sjon串里有的key,但是在类中没有的,不进行解析
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderListModel {

	/**
	 * Bound only to the lowercase key "orderlist"; a differently cased key counts as unknown and
	 * is skipped.
	 */
	@JsonProperty("orderlist")
	public List<Order> orderList;

	@JsonProperty("orderInfo")
	public Order orderInfo;

	public OrderListModel() {
		super();
	}

}
