/*
 * Holds one shop-detail reply: a HeadEntity plus one ShopEntity, which Jackson reads from the JSON
 * key companyDetail rather than shop.
 */
package com.hr.e_business.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 店铺详情
 */
public class ShopModel implements Serializable {

	private HeadEntity head;

	@JsonProperty("companyDetail")
	private ShopEntity shop;

	public HeadEntity getHead() {
		return head;
	}

	public void setHead(HeadEntity head) {
		this.head = head;
	}

	public ShopEntity getShop() {
		return shop;
	}

	public void setShop(ShopEntity shop) {
		this.shop = shop;
	}

}
