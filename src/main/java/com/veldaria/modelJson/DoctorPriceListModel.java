/*
 * Holds one priced service of a doctor as a type code, a price and a product id, each behind a
 * plain getter and setter. Unset fields read 0.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 医生服务价格
 */
public class DoctorPriceListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int type;//2：电话咨询 3：专家服务
	private int price;//价格
	private int productid;//产品id

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
}
