/*
 * A serializable pair of an int id and a name, with plain getters and setters.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 身体部位 / 年龄段
 */
public class BackModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int bodyid;//部位id
	private String name;//名称

	public int getBodyid() {
		return bodyid;
	}
	public void setBodyid(int bodyid) {
		this.bodyid = bodyid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
