/*
 * Holds one symptom with its name and the department it points to, given as an id, a code and a
 * name.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 症状
 */
public class SymptomModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String name;//症状名称
	/**
	 * departmentid and departmentcode are stored separately, and nothing here keeps them in step.
	 * Code that matches departments must use whichever of the two the other side matches on.
	 */
	private int departmentid;//科室id
	private String departmentcode;//科室编码
	private String departmentname;//科室名称

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDepartmentid() {
		return departmentid;
	}
	public void setDepartmentid(int departmentid) {
		this.departmentid = departmentid;
	}
	public String getDepartmentcode() {
		return departmentcode;
	}
	public void setDepartmentcode(String departmentcode) {
		this.departmentcode = departmentcode;
	}
	public String getDepartmentname() {
		return departmentname;
	}
	public void setDepartmentname(String departmentname) {
		this.departmentname = departmentname;
	}
}
