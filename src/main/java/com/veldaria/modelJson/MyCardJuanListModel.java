/*
 * Holds one coupon with an id, a name, a face value, a status code and its display text, the range
 * where it applies, and its expiry text.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 优惠券
 */
public class MyCardJuanListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//优惠券id
	private String name;//名称
	private int price;//面值（元）
	/**
	 * status is the code to test, and statusvalue is only the text to show. Logic should branch on
	 * status, where 1 is usable and anything else, including an unset 0, is not.
	 */
	private int status;//1：可用
	private String statusvalue;//状态文字
	private String userange;//使用范围
	private String expirydate;//有效期

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStatusvalue() {
		return statusvalue;
	}
	public void setStatusvalue(String statusvalue) {
		this.statusvalue = statusvalue;
	}
	public String getUserange() {
		return userange;
	}
	public void setUserange(String userange) {
		this.userange = userange;
	}
	public String getExpirydate() {
		return expirydate;
	}
	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}
}
