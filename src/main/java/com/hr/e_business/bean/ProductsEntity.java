/*
 * Holds one product in full detail: names, prices, stock, sales and hit counts, rating, refund and
 * reservation flags, location, images and the owning shop. Jackson can fill it through the setters
 * while skipping unknown keys, and the class is Serializable, so it can be passed whole between
 * components. The accessors only store and return references.
 */
package com.hr.e_business.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown keeps extra JSON keys from failing the read; the empty value list names no
 * properties to skip.
 */
@JsonIgnoreProperties(ignoreUnknown = true, value = {})
public class ProductsEntity implements Serializable {
	// Yes-or-no style values such as this one, isRefund, isExpiredRefund and isFreeReservation are
	// kept as strings, so this class never interprets them.
	private String isVipProduct;
	private int hit;
	private int score;
	private int sellcount;
	private String isRefund;
	private String catalogID;
	private String useRule;
	private String isFreeReservation;
	private int sort;
	// Coordinates are primitive doubles that read as 0.0 when unset; distance is held separately
	// as text and is not computed from them here.
	private double longitude;
	private double latitude;
	private String distance;
	private String introduce;
	private String id;
	// The three prices are strings, not numbers, so any comparison or sum needs parsing first.
	private String price;
	private String isExpiredRefund;
	private String name;
	private String vipPrice;
	private int stock;
	private String nowPrice;
	// Public as well as exposed through accessors, so it can be read or replaced directly; for
	// serialization to succeed at runtime, ShopEntity must be serializable too.
	public ShopEntity company;
	private String picture;
	private int companyID;
	// The getter returns this same list, so edits made by a caller change this entity.
	private List<String> images;

	public ShopEntity getCompany() {
		return company;
	}

	public void setCompany(ShopEntity company) {
		this.company = company;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setIsVipProduct(String isVipProduct) {
		this.isVipProduct = isVipProduct;
	}

	public void setIsFreeReservation(String isFreeReservation) {
		this.isFreeReservation = isFreeReservation;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setSellcount(int sellcount) {
		this.sellcount = sellcount;
	}

	public void setIsRefund(String isRefund) {
		this.isRefund = isRefund;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setIsExpiredRefund(String isExpiredRefund) {
		this.isExpiredRefund = isExpiredRefund;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getUseRule() {
		return useRule;
	}

	public int getSort() {
		return sort;
	}

	public String getIsVipProduct() {
		return isVipProduct;
	}

	public String getIsFreeReservation() {
		return isFreeReservation;
	}

	public String getCatalogID() {
		return catalogID;
	}

	public int getScore() {
		return score;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getSellcount() {
		return sellcount;
	}

	public String getIsRefund() {
		return isRefund;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public String getPicture() {
		return picture;
	}

	public String getId() {
		return id;
	}

	public String getDistance() {
		return distance;
	}

	public String getIsExpiredRefund() {
		return isExpiredRefund;
	}

	public String getPrice() {
		return price;
	}

	public int getStock() {
		return stock;
	}

	public int getHit() {
		return hit;
	}

	public String getName() {
		return name;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public int getCompanyID() {
		return companyID;
	}

	public List<String> getImages() {
		return images;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
