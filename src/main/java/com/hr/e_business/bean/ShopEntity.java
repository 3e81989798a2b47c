/*
 * Holds one shop's details as read from JSON: every value except the picture list is kept as a
 * String, so numbers such as distance, average spend, coordinates or the favourite flag reach
 * callers as text and must be parsed there. The class annotation makes Jackson skip JSON keys that
 * have no matching field instead of failing. ShopModel carries one instance as a shop-detail
 * record and ShopListModel holds a list of them, each next to a HeadEntity. Values go in and out
 * only through the plain setters and getters, with no checks or conversion.
 */
package com.hr.e_business.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 商店实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopEntity implements Serializable{
	private String averageConsumer;		//平均消费
	private String distance;				//距离
	private String id;						//商家ID
	private String logo;					//商家logo
	private String showPic;				//商家图片
	private String closeTime;				//打烊时间
	private String shopIntro;				//商家介绍
	private String address;					//商家地址
	private String enterpriseAuth;			//工商认证
	/**
	 * The only non-String field; a reply without this key leaves it null rather than an empty
	 * list.
	 */
	private ArrayList<String> pictures;
	private String shopName;				//商家名称
	private String openTime;				//营业时间
	private String excellentService;		//认证服务
	private String telephone;				//服务电话
	/**
	 * Longitude and latitude are text, so any distance or map maths must parse them first; a
	 * missing key leaves null.
	 */
	private String longitude;				//经度
	private String latitude;				//纬度
	/**
	 * Kept as a String, not a boolean, so whatever value the JSON carries is passed through
	 * unchecked.
	 */
	private String isFavorite;				//是否收藏
	private String vip;						//VIP

	
	
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getIsFavorite() {
		return isFavorite;
	}
	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setShowPic(String showPic) {
		this.showPic = showPic;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}
	public void setAverageConsumer(String averageConsumer) {
		this.averageConsumer = averageConsumer;
	}
	public void setShopIntro(String shopIntro) {
		this.shopIntro = shopIntro;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setEnterpriseAuth(String enterpriseAuth) {
		this.enterpriseAuth = enterpriseAuth;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	/**
	 * Keeps the caller's list object itself, and getPictures hands back that same object, so
	 * changes made through either reference show in both.
	 */
	public void setPictures(ArrayList<String> pictures) {
		this.pictures = pictures;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public void setExcellentService(String excellentService) {
		this.excellentService = excellentService;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getId() {
		return id;
	}
	public String getVip() {
		return vip;
	}
	public String getLogo() {
		return logo;
	}
	public String getShowPic() {
		return showPic;
	}
	public String getDistance() {
		return distance;
	}
	public String getCloseTime() {
		return closeTime;
	}
	public String getAverageConsumer() {
		return averageConsumer;
	}
	public String getShopIntro() {
		return shopIntro;
	}
	public String getAddress() {
		return address;
	}
	public String getEnterpriseAuth() {
		return enterpriseAuth;
	}
	public String getShopName() {
		return shopName;
	}
	public ArrayList<String> getPictures() {
		return pictures;
	}
	public String getOpenTime() {
		return openTime;
	}
	public String getExcellentService() {
		return excellentService;
	}
	public String getTelephone() {
		return telephone;
	}
}
