/*
 * Jackson target for a JSON object whose "products" array becomes a list of ProductsEntity; any
 * other keys are skipped.
 */
package com.hr.e_business.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 商品列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductListModel {
	private List<ProductsEntity> products;

	public List<ProductsEntity> getProducts() {
		return products;
	}

	public void setProducts(List<ProductsEntity> products) {
		this.products = products;
	}
}
