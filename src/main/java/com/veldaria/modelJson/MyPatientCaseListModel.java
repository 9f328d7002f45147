/*
 * Holds one outpatient record: id, visit time, hospital, department and doctor, then complaint,
 * diagnosis, medicine and advice text, creation time, source, and three lists of picture strings.
 * Each text section has its own picture list, which keeps complaint, medicine and advice images
 * apart. Every value is stored and returned unchanged through accessors.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 门诊病历
 */
public class MyPatientCaseListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//病历id
	/**
	 * time is the visit time and createtime is when the record was made. Both are plain strings,
	 * and no format is enforced here.
	 */
	private String time;//就诊时间
	private String hospital;//医院
	private String department;//科室
	private String doctor;//医生
	private String usertell;//主诉
	private String result;//诊断结果
	private String medicine;//用药
	private String advice;//医嘱
	private String createtime;//创建时间
	private String source;//来源
	/**
	 * The three lists are separate fields, and each can be null when unset, independent of the
	 * others. For example, a record with two complaint pictures and no medicine pictures can have
	 * a usertellpiclist of size 2 and a null medicinepiclist.
	 */
	private List<String> usertellpiclist;//主诉图片
	private List<String> medicinepiclist;//用药图片
	private List<String> advicepiclist;//医嘱图片

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getUsertell() {
		return usertell;
	}
	public void setUsertell(String usertell) {
		this.usertell = usertell;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMedicine() {
		return medicine;
	}
	public void setMedicine(String medicine) {
		this.medicine = medicine;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public List<String> getUsertellpiclist() {
		return usertellpiclist;
	}
	public void setUsertellpiclist(List<String> usertellpiclist) {
		this.usertellpiclist = usertellpiclist;
	}
	public List<String> getMedicinepiclist() {
		return medicinepiclist;
	}
	public void setMedicinepiclist(List<String> medicinepiclist) {
		this.medicinepiclist = medicinepiclist;
	}
	public List<String> getAdvicepiclist() {
		return advicepiclist;
	}
	public void setAdvicepiclist(List<String> advicepiclist) {
		this.advicepiclist = advicepiclist;
	}
}
