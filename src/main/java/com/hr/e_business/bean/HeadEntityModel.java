/*
 * Wraps only a result header, reachable both as a public field and through accessors.
 */
package com.hr.e_business.bean;

public class HeadEntityModel {
	public HeadEntity head;

	public HeadEntity getHead() {
		return head;
	}

	public void setHead(HeadEntity head) {
		this.head = head;
	}
}
