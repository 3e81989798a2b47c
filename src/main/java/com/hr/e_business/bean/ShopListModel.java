/*
 * Pairs a reply HeadEntity with the shops held under the key companys, each set and read through
 * plain accessors.
 */
package com.hr.e_business.bean;

import java.util.List;

/**
 * 商店列表
 */
public class ShopListModel {
	private HeadEntity head;
	private List<ShopEntity> companys;

	public void setCompanys(List<ShopEntity> companys) {
		this.companys = companys;
	}

	public void setHead(HeadEntity head) {
		this.head = head;
	}

	public List<ShopEntity> getCompanys() {
		return companys;
	}

	public HeadEntity getHead() {
		return head;
	}
	
	
}
