/*
 * Holds one service record with a followed doctor: service, name and time text, plus a type code
 * for the kind of service.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 与关注医生的服务记录
 */
public class RecordModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String product;//服务
	private String name;//名称
	private String time;//时间
	/**
	 * An unset type reads 0, which matches none of the three codes.
	 */
	private int type;//1图文咨询 2电话 3专家服务

	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
