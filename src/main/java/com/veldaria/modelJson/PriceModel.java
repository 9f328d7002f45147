/*
 * Holds a price for an outpatient or inpatient product, keyed by the product id in the id field.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 门诊 / 住院价格
 */
public class PriceModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//产品id
	private int price;//价格

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
}
