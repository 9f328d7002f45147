/*
 * A serializable node of a two-level tree. It holds an id, name, code and default flag, plus a
 * list of children of the same type. It has plain accessors and no logic.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 城市 / 区县 / 二级科室
 */
public class CityListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Static strings naming the four fields, shared by all instances; nothing in this class reads
	 * them.
	 */
	public static String CityListModel_name = "CityListModel_name";
	public static String CityListModel_id = "CityListModel_id";
	public static String CityListModel_isdefault = "CityListModel_isdefault";
	public static String CityListModel_value = "CityListModel_value";

	private int id;//id，-1：全部
	private String name;//名称
	private String code;//二级科室编码
	private int isdefault;//1：默认城市
	/**
	 * Null until set; getList returns it as it is.
	 */
	private List<CityListModel> list;//区县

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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
	public List<CityListModel> getList() {
		return list;
	}
	public void setList(List<CityListModel> list) {
		this.list = list;
	}
}
