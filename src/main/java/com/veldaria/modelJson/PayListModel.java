/*
 * Holds one deduction line of an order as a name and a whole-yuan amount; MyOrderListModel keeps a
 * list of these in paylist.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 订单抵扣项
 */
public class PayListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String name;//名称
	private int money;//金额（元）

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
}
