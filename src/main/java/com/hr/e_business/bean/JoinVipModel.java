/*
 * Pairs a result header with one product entity; both fields are private and reachable only
 * through the setters and getters.
 */
package com.hr.e_business.bean;

public class JoinVipModel {
	private HeadEntity head;
	private ProductsEntity product;

	public void setProduct(ProductsEntity product) {
		this.product = product;
	}

	public void setHead(HeadEntity head) {
		this.head = head;
	}

	public ProductsEntity getProduct() {
		return product;
	}

	public HeadEntity getHead() {
		return head;
	}

}
