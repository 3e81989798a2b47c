/*
 * Maps Jackson's head and product keys to public fields holding one product.
 */
package com.hr.e_business.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductModel {
	@JsonProperty("head")
	public HeadEntity head;
	@JsonProperty("product")
	public ProductsEntity product;
}
