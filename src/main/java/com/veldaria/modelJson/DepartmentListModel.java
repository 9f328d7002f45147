/*
 * A serializable record of one entry: id, name, code, icon, two text blocks, a count and a flag.
 * It has plain getters and setters and no logic.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 科室
 */
public class DepartmentListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//科室id
	private String name;//名称
	private String code;//科室编码
	private String img;//图标
	private String hospitalinfo;//医院介绍
	private String reserveinfo;//预约说明
	/**
	 * Like id and special, it stays 0 when it is never set.
	 */
	private int count;//数量
	private int special;//特色科室，0不显示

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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getHospitalinfo() {
		return hospitalinfo;
	}
	public void setHospitalinfo(String hospitalinfo) {
		this.hospitalinfo = hospitalinfo;
	}
	public String getReserveinfo() {
		return reserveinfo;
	}
	public void setReserveinfo(String reserveinfo) {
		this.reserveinfo = reserveinfo;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getSpecial() {
		return special;
	}
	public void setSpecial(int special) {
		this.special = special;
	}
}
