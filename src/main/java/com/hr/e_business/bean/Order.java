/*
 * Holds one order: the assigned outlet contact, status, timestamps, payment method, price,
 * recipient and address, plus a list of detail lines. Jackson can fill it through the setters
 * while skipping unknown keys, and the class is Serializable, so it can travel whole between
 * components. Getters and setters only store and return values, and toString renders every field
 * for logging.
 */
package com.hr.e_business.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped instead of making Jackson throw, so extra fields in a response do
 * not break reading an order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements Serializable{
	// 网点负责人的姓名
	private String distusername;
	// 网点负责人的电话
	private String distmobile;
	// 受理时间
	private long disttime;
	// 网点负责人用户ID
	private int distuserid;
	// 订单状态
	private int status;
	// 限时时间
	private long timinglimittime;
	// 付款方式
	private int paymentmethod;
	// 订单号码
	private String ordercode;
	// 订单总价
	private Double orderprice;
	// 确认（受理信息刷新）时间
	private long confirmtime;
	// 创建时间
	private long createtime;
	// 区域一名称
	private String areaname;
	// 区域二名称
	private String areaname2;
	// 联系电话
	private String mobile;
	// 收件人
	private String receivename;
	// 地址
	private String address;
	// 订单详情
	private ArrayList<OrderDetailBean> orderDetail;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Times are held as long values; this class does no conversion, so the unit is whatever the
	 * source supplied.
	 */
	public long getConfirmtime() {
		return confirmtime;
	}

	public void setConfirmtime(long confirmtime) {
		this.confirmtime = confirmtime;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreaname2() {
		return areaname2;
	}

	public void setAreaname2(String areaname2) {
		this.areaname2 = areaname2;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReceivename() {
		return receivename;
	}

	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}

	/**
	 * Boxed Double, so this returns null when no price was set; assigning it straight to a double
	 * would then throw a NullPointerException.
	 */
	public Double getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(Double orderprice) {
		this.orderprice = orderprice;
	}

	public String getDistmobile() {
		return distmobile;
	}

	public void setDistmobile(String distmobile) {
		this.distmobile = distmobile;
	}

	public long getDisttime() {
		return disttime;
	}

	public void setDisttime(long disttime) {
		this.disttime = disttime;
	}

	public int getDistuserid() {
		return distuserid;
	}

	public void setDistuserid(int distuserid) {
		this.distuserid = distuserid;
	}

	public String getDistusername() {
		return distusername;
	}

	public void setDistusername(String distusername) {
		this.distusername = distusername;
	}

	/**
	 * The status code is a bare int with no checks here; any value the source sends is stored as
	 * is.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTiminglimittime() {
		return timinglimittime;
	}

	public void setTiminglimittime(long timinglimittime) {
		this.timinglimittime = timinglimittime;
	}

	public int getPaymentmethod() {
		return paymentmethod;
	}

	public void setPaymentmethod(int paymentmethod) {
		this.paymentmethod = paymentmethod;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this order; null
	 * until set.
	 */
	public ArrayList<OrderDetailBean> getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(ArrayList<OrderDetailBean> orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so null fields print as null and the detail list prints
		// through its own toString, one bean per entry.
		return "Order [distusername=" + distusername + ", distmobile="
				+ distmobile + ", disttime=" + disttime + ", distuserid="
				+ distuserid + ", status=" + status + ", timinglimittime="
				+ timinglimittime + ", paymentmethod=" + paymentmethod
				+ ", ordercode=" + ordercode + ", orderprice=" + orderprice
				+ ", confirmtime=" + confirmtime + ", createtime=" + createtime
				+ ", areaname=" + areaname + ", areaname2=" + areaname2
				+ ", mobile=" + mobile + ", receivename=" + receivename
				+ ", address=" + address + ", orderDetail=" + orderDetail + "]";
	}

}
