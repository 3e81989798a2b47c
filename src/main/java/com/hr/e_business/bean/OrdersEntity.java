/*
 * Holds one order line as shown in an order list: product name and picture, unit price, total
 * amount, codes, payment and order status, dates, coupon, discount, quantity, remark, a closing
 * comment and an order ID. Values are filled and read through plain setters and getters that store
 * and return what they get.
 */
package com.hr.e_business.bean;

public class OrdersEntity {
    private String productName;
	private String picture;
    /**
     * Prices are primitive doubles, so an unset price reads as 0.0 rather than null.
     */
    private double price;
    private double orderAmount;
    private String orderCode;
    /**
     * Both status values are kept as strings, not codes, and this class never interprets them.
     */
    private String paystatus;
    private String status;
    private String createdate;
    private String couponCode;
    /**
     * The discount is text here, unlike the numeric price fields, so no arithmetic is done on it
     * in this class.
     */
    private String discount;
    /**
     * The quantity reads as 0 when never set.
     */
    private int number;
    private String remark;
    
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
   public void setPicture(String picture) {
         this.picture = picture;
     }
     public void setPrice(double price) {
         this.price = price;
     }

     public void setOrderAmount(double orderAmount) {
         this.orderAmount = orderAmount;
     }

     public void setOrderCode(String orderCode) {
         this.orderCode = orderCode;
     }

     public void setPaystatus(String paystatus) {
         this.paystatus = paystatus;
     }

     public void setStatus(String status) {
         this.status = status;
     }

     public void setCreatedate(String createdate) {
         this.createdate = createdate;
     }

     public void setCouponCode(String couponCode) {
         this.couponCode = couponCode;
     }

     public void setNumber(int number) {
         this.number = number;
     }

     /**
      * Writes a field declared at the end of the class; Java resolves fields by name wherever they
      * appear.
      */
     public void setClosedComment(String closedComment) {
         this.closedComment = closedComment;
     }

     public void setOrderId(String orderId) {
         this.orderId = orderId;
     }

     public void setDiscount(String discount) {
         this.discount = discount;
     }

     public String getPicture() {
         return picture;
     }

     public double getPrice() {
         return price;
     }

     public double getOrderAmount() {
         return orderAmount;
     }

     public String getOrderCode() {
         return orderCode;
     }

     public String getPaystatus() {
         return paystatus;
     }

     public String getStatus() {
         return status;
     }

     public String getCreatedate() {
         return createdate;
     }

     public String getCouponCode() {
         return couponCode;
     }

     public int getNumber() {
         return number;
     }

     public String getClosedComment() {
         return closedComment;
     }

     public String getOrderId() {
         return orderId;
     }

     public String getDiscount() {
         return discount;
     }

    private String closedComment;
    private String orderId;
}
