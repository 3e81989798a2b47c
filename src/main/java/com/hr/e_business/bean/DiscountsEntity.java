/*
 * Holds one discount coupon: its id, picture, usage rule, status and status text, name, minimum
 * and maximum price, end and collection dates, and discount amount. Plain setters and getters
 * store and return each value.
 */
package com.hr.e_business.bean;

import java.io.Serializable;

/**
 * Serializable, so a coupon can be passed whole through Java serialization; all of its fields are
 * strings or ints.
 */
public class DiscountsEntity implements Serializable{
	private String id;
	private String picture;
	private String useRule;
	/**
	 * status and statusDes are stored side by side; nothing here derives one from the other, so
	 * each must be set on its own.
	 */
	private String status;
	private String discountName;
	/**
	 * The price bounds and the discount are ints and read as 0 when never set.
	 */
	private int minprice;
	private String endDate;
	private int maxprice;
	private String collectDate;
	private int discount;
	private String statusDes;
	
    public String getStatusDes() {
		return statusDes;
	}
	public void setStatusDes(String statusDes) {
		this.statusDes = statusDes;
	}
	public void setId(String id) {
         this.id = id;
     }
     public void setPicture(String picture) {
         this.picture = picture;
     }
     public void setUseRule(String useRule) {
         this.useRule = useRule;
     }
     public void setStatus(String status) {
         this.status = status;
     }
     public void setDiscountName(String discountName) {
         this.discountName = discountName;
     }
     public void setMinprice(int minprice) {
         this.minprice = minprice;
     }
     public void setEndDate(String endDate) {
         this.endDate = endDate;
     }
     public void setMaxprice(int maxprice) {
         this.maxprice = maxprice;
     }
     public void setCollectDate(String collectDate) {
         this.collectDate = collectDate;
     }
     public void setDiscount(int discount) {
         this.discount = discount;
     }
     public String getId() {
         return id;
     }

     public String getPicture() {
         return picture;
     }

     public String getUseRule() {
         return useRule;
     }

     public String getStatus() {
         return status;
     }

     public String getDiscountName() {
         return discountName;
     }

     public int getMinprice() {
         return minprice;
     }

     public String getEndDate() {
         return endDate;
     }

     public int getMaxprice() {
         return maxprice;
     }

     public String getCollectDate() {
         return collectDate;
     }

     public int getDiscount() {
         return discount;
     }
}
