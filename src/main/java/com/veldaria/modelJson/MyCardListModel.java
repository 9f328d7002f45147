/*
 * Holds one service card as just an id and a name, each with a plain getter and setter; an unset
 * id reads 0.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 服务卡
 */
public class MyCardListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//卡id
	private String name;//名称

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
}
