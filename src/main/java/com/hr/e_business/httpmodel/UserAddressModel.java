/*
 * Jackson binding target holding one user address parsed from a JSON response.
 */
package com.hr.e_business.httpmodel;

import com.hr.e_business.bean.UserAddress;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户地址
 *
 */
public class UserAddressModel {

	@JsonProperty("userAddress")
	public UserAddress userAddress;

	public UserAddressModel() {
		super();
	}

}
