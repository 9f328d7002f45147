/*
 * Holds one balance history line: its date text, a title, a type code that tells income from
 * spending, and a whole-yuan amount.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 余额明细
 */
public class MyAmountModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String date;//时间
	private String title;//名称
	/**
	 * Any value other than 1, including an unset 0, counts as spending.
	 */
	private int type;//1：收入，其他：支出
	private int money;//金额（元）

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
}
