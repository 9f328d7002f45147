/*
 * A serializable top-level entry with an id, a name, a code, two icon values and its children. The
 * children reuse CityListModel, so each child carries that class's id, name and code. It has plain
 * accessors and no logic.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 一级科室
 */
public class DepartAndDepartModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//id，-1：全部科室
	private String name;//名称
	private String code;//科室编码
	private String logo;//选中图标
	private String graylogo;//未选中图标
	/**
	 * Null until set; getList returns it as it is.
	 */
	private List<CityListModel> list;//二级科室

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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getGraylogo() {
		return graylogo;
	}
	public void setGraylogo(String graylogo) {
		this.graylogo = graylogo;
	}
	public List<CityListModel> getList() {
		return list;
	}
	public void setList(List<CityListModel> list) {
		this.list = list;
	}
}
