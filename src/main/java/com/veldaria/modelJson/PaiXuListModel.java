/*
 * Serializable holder for two lists of sort options, one for doctor search and one for hospital
 * search, filled only through setters.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 医院搜索 排序方式
 */
public class PaiXuListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	List<PaiXuModel> doctor;
	List<PaiXuModel> hospital;
	public List<PaiXuModel> getDoctor() {
		return doctor;
	}
	public void setDoctor(List<PaiXuModel> doctor) {
		this.doctor = doctor;
	}
	public List<PaiXuModel> getHospital() {
		return hospital;
	}
	public void setHospital(List<PaiXuModel> hospital) {
		this.hospital = hospital;
	}
	
	
}
