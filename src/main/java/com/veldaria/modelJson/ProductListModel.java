/*
 * Holds one product for the outpatient, inpatient or exam lists: logo, name, subtitle and price,
 * plus a position number.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 产品（门诊、住院、体检）
 */
public class ProductListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String logo;//图标
	private String name;//名称
	private String subname;//副标题
	private int price;//价格
	/**
	 * position reads 0 until set, so every entry claims the first slot unless code fills it in.
	 */
	private int position;//在列表中的位置（本地）

	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSubname() {
		return subname;
	}
	public void setSubname(String subname) {
		this.subname = subname;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
