/*
 * Describes one hospital: identity, logo, grade flag, address, feature and contact text, a
 * description, coordinates and its list of departments. It is a flat holder whose values only pass
 * through getters and setters.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 医院
 */
public class HospitalModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//医院id
	private String name;//名称
	private String logo;//图标
	/**
	 * The value 1 is the only one with a stated meaning, and an unset field reads 0.
	 */
	private int thirdclass;//1：三甲
	private String address;//地址
	private String feature;//特色
	private String tel;//电话
	private String info;//简介
	/**
	 * Latitude and longitude are kept as strings, so code that needs numbers must parse them and
	 * handle null or malformed text itself.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	/**
	 * Its elements are DepartmentListModel, and the list is null until set.
	 */
	private List<DepartmentListModel> list;//科室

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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getThirdclass() {
		return thirdclass;
	}
	public void setThirdclass(int thirdclass) {
		this.thirdclass = thirdclass;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public List<DepartmentListModel> getList() {
		return list;
	}
	public void setList(List<DepartmentListModel> list) {
		this.list = list;
	}
}
