/*
 * Holds one quick-search or hospital filter entry: id, name, department code and group id.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 快速查找条目 / 医院筛选条目
 */
public class SearchListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * A -1 id marks the all-hospitals entry, so id cannot be taken as a real record id without
	 * checking for it first.
	 */
	private int id;//id，-1：全部医院
	private String name;//名称
	private String code;//科室编码
	private int groupID;//1：推荐医院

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
	public int getGroupID() {
		return groupID;
	}
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}
}
