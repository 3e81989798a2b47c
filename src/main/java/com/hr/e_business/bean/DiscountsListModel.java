/*
 * Pairs a result header with a list of discount entries; plain setters and getters store and
 * return both references.
 */
package com.hr.e_business.bean;

import java.util.List;

public class DiscountsListModel {
	private List<DiscountsEntity> discounts;
	private HeadEntity head;
	public void setDiscounts(List<DiscountsEntity> discounts) {
	    this.discounts = discounts;
	}
	public void setHead(HeadEntity head) {
	    this.head = head;
	}
	public List<DiscountsEntity> getDiscounts() {
	    return discounts;
	}
	public HeadEntity getHead() {
	    return head;
	}
}
