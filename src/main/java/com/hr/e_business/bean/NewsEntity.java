/*
 * Carries one news item's title, picture and content as strings; Jackson fills it from JSON and
 * drops undeclared fields, and being Serializable it can be put into an Intent or Bundle as an
 * extra.
 */
package com.hr.e_business.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 活动资讯
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsEntity implements Serializable {
	private String title;
	private String picture;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
