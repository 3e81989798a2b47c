/*
 * Jackson target for a JSON object whose "news" array becomes the list of NewsEntity items; other
 * keys are ignored.
 */
package com.hr.e_business.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 资讯列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsListModel {
	private List<NewsEntity> news;

	public List<NewsEntity> getNews() {
		return news;
	}

	public void setNews(List<NewsEntity> news) {
		this.news = news;
	}
}
