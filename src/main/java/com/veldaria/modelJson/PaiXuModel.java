/*
 * Holds one sort choice: the name to show and the value string that stands for it, each with a
 * getter and setter.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 排序方式
 */
public class PaiXuModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String name;//名称
	private String value;//排序值

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
