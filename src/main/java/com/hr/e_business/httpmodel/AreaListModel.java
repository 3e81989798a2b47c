/*
 * Jackson target whose public field is bound to the JSON key "areaList"; the explicit no-argument
 * constructor is what Jackson calls before setting the field.
 */
package com.hr.e_business.httpmodel;

import com.hr.e_business.bean.AreaList;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 区域列表
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaListModel {

	@JsonProperty("areaList")
	public List<AreaList> areaList;

	public AreaListModel() {
		super();
	}

}
