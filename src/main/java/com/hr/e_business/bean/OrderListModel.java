/*
 * Pairs a result header with a list of order entries; plain setters and getters store and return
 * both references.
 */
package com.hr.e_business.bean;

import java.util.List;

public class OrderListModel {
	private HeadEntity head;
	private List<OrdersEntity> orders;

	public void setOrders(List<OrdersEntity> orders) {
		this.orders = orders;
	}

	public void setHead(HeadEntity head) {
		this.head = head;
	}

	public List<OrdersEntity> getOrders() {
		return orders;
	}

	public HeadEntity getHead() {
		return head;
	}
}
