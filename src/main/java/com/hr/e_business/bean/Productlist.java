/*
 * Holds one product as listed for sale, with market and special price, stock, sales count, picture
 * and text, plus a quantity the app tracks for ordering. Jackson can fill it through the
 * no-argument constructor and setters, skipping unknown keys, and the copy constructor duplicates
 * a listing so its quantity can change apart from the source.
 */
package com.hr.e_business.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Productlist implements Serializable{
	/*
	 * [
		productinfo string 产品简述
		inventory integer 库存
		specialprice numeric 特价时价格
		isspecial integer 是否是特价
		showpic string 显示的图片
		price numeric 市场价
		productname string 产品名称
		sellnumber integer 已经卖出的数量
		productid integer 产品ID
		productdetail string 产品详细信息
	 */
	public double price;
	public String showpic;
	public int isspecial;
	/**
	 * isspecial is an int flag, so code using this class decides which of price and specialprice
	 * applies; this class never chooses.
	 */
	public double specialprice;
	public int inventory;
	public String productinfo;
	public String productname;
	public int sellnumber;
	public int productid;
	/**
	 * Starts at 1, so a freshly built product counts as a single unit until setNumber changes it.
	 */
	public int number = 1;
	public String productdetail;
	
	public String getShowpic() {
		return showpic;
	}
	public void setShowpic(String showpic) {
		this.showpic = showpic;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public int getSellnumber() {
		return sellnumber;
	}
	public void setSellnumber(int sellnumber) {
		this.sellnumber = sellnumber;
	}
	public int getIsspecial() {
		return isspecial;
	}
	public void setIsspecial(int isspecial) {
		this.isspecial = isspecial;
	}
	public String getProductinfo() {
		return productinfo;
	}
	public void setProductinfo(String productinfo) {
		this.productinfo = productinfo;
	}
	public int getInventory() {
		return inventory;
	}
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
	public double getSpecialprice() {
		return specialprice;
	}
	public void setSpecialprice(double specialprice) {
		this.specialprice = specialprice;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getProductdetail() {
		return productdetail;
	}
	public void setProductdetail(String productdetail) {
		this.productdetail = productdetail;
	}
	/**
	 * Declared explicitly because adding the copy constructor removes Java's implicit no-argument
	 * one, which Jackson needs to create instances.
	 */
	public Productlist() {

	}
	/**
	 * Copies values field by field; strings are shared references, which cannot change because
	 * Java strings are immutable.
	 */
	public Productlist(Productlist copy) {
		this.showpic = copy.showpic;
		this.price = copy.price;
		this.productname = copy.productname;
		this.sellnumber = copy.sellnumber;
		this.isspecial = copy.isspecial;
		this.productinfo = copy.productinfo;
		this.inventory = copy.inventory;
		this.specialprice = copy.specialprice;
		this.productid = copy.productid;
		// Copies the quantity too, so a copy starts with the source's current number rather than
		// the default 1.
		this.number = copy.number;

	}

}
