/*
 * Holds one doctor: id, name, avatar, a big-V flag, education, department, title, hospital,
 * skills, description, a weekly schedule string, a string of enabled services, two price fields
 * and a list of priced services. Prices appear both as price1 and price2 and as entries in
 * pricelist. Each is stored as given, with no link between them.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 医生
 */
public class UserDoctorModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//医生id
	private String name;//姓名
	private String headimg;//头像
	/**
	 * Only 1 marks a big V, and an unset field reads 0.
	 */
	private int dv;//1：大V
	private String education;//学历
	private String department;//科室
	private String professional;//职称
	private String hospital;//医院
	private String special;//擅长
	private String info;//简介
	/**
	 * One character per day from Monday to Sunday. For example, "0123000" means none on Monday,
	 * morning on Tuesday, afternoon on Wednesday, all day on Thursday and none for the rest.
	 */
	private String time;//出诊时间，周一到周日每天一位：0无 1上午 2下午 3全天
	/**
	 * Positions count from 1, so the third is charAt(2) and the fifth is charAt(4); a shorter or
	 * null string has no such character.
	 */
	private String productenable;//开通的服务，第3位电话咨询，第5位专家预约
	private int price1;//价格
	private int price2;//顶级专家价格
	private List<DoctorPriceListModel> pricelist;//服务价格列表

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
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public int getDv() {
		return dv;
	}
	public void setDv(int dv) {
		this.dv = dv;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getProductenable() {
		return productenable;
	}
	public void setProductenable(String productenable) {
		this.productenable = productenable;
	}
	public int getPrice1() {
		return price1;
	}
	public void setPrice1(int price1) {
		this.price1 = price1;
	}
	public int getPrice2() {
		return price2;
	}
	public void setPrice2(int price2) {
		this.price2 = price2;
	}
	public List<DoctorPriceListModel> getPricelist() {
		return pricelist;
	}
	public void setPricelist(List<DoctorPriceListModel> pricelist) {
		this.pricelist = pricelist;
	}
}
