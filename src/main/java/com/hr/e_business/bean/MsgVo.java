/*
 * Plain data holder for one message: id, name and creation time, all kept as strings and filled by
 * Jackson from JSON, which skips any field not declared here.
 */
package com.hr.e_business.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 消息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgVo {
	private String id;
	private String name;
	private String createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
