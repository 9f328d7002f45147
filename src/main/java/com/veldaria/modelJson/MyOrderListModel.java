/*
 * Holds one order as shown in the order list and in its detail: order number, product and service
 * names, doctor, hospital, department, title, patient and contact data, dates, remark, money
 * amounts, status codes and a list of deduction lines. Amounts are whole yuan in int fields. The
 * deductions in paylist are PayListModel entries, each with a name and a yuan amount. Nothing is
 * derived inside the class; every value is stored as given and returned as is.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Both public static keys hold a string equal to their own field name.
	 */
	public static String MyOrderListModel_orderno = "MyOrderListModel_orderno";
	public static String MyOrderListModel_biaoji_no = "MyOrderListModel_biaoji_no";

	private String orderno;//订单编号
	private int productid;//产品id
	private String supername;//服务名称
	private String name;//名称
	private String doctorname;//医生
	private String hospital;//医院
	private String department;//科室
	private String professional;//职称
	private String patient;//就诊人
	private int patientage;//就诊人年龄
	/**
	 * Only 1 has a stated meaning, and an unset field reads 0.
	 */
	private int patientsex;//就诊人性别 1：男
	private String linkman;//联系人
	private String linktel;//联系电话
	private String date;//下单时间
	private String expectdate;//期望服务日期
	private String remark;//备注
	/**
	 * totalamount and payamount are separate fields, and neither is computed from the other or
	 * from paylist. For example, a total of 300, a 50 deduction and a payable amount of 250 must
	 * all be supplied as stored values.
	 */
	private int totalamount;//订单总额（元）
	private int payamount;//待支付金额（元）
	/**
	 * orderstatus is the code to branch on, while serverstatus holds only the text to show. An
	 * unset orderstatus reads 0, which falls outside every listed range.
	 */
	private int orderstatus;//订单状态 1待支付 2-5服务中 6待评价 7-8已关闭 9待付款
	private String serverstatus;//状态文字
	/**
	 * An unset value reads 0, which is below the stated range of 1 to 4.
	 */
	private int serverstep;//服务进度 1-4
	/**
	 * Null until set, so callers should not assume an empty list.
	 */
	private List<PayListModel> paylist;//抵扣列表

	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public String getSupername() {
		return supername;
	}
	public void setSupername(String supername) {
		this.supername = supername;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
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
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	public String getPatient() {
		return patient;
	}
	public void setPatient(String patient) {
		this.patient = patient;
	}
	public int getPatientage() {
		return patientage;
	}
	public void setPatientage(int patientage) {
		this.patientage = patientage;
	}
	public int getPatientsex() {
		return patientsex;
	}
	public void setPatientsex(int patientsex) {
		this.patientsex = patientsex;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getLinktel() {
		return linktel;
	}
	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getExpectdate() {
		return expectdate;
	}
	public void setExpectdate(String expectdate) {
		this.expectdate = expectdate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getTotalamount() {
		return totalamount;
	}
	public void setTotalamount(int totalamount) {
		this.totalamount = totalamount;
	}
	public int getPayamount() {
		return payamount;
	}
	public void setPayamount(int payamount) {
		this.payamount = payamount;
	}
	public int getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getServerstatus() {
		return serverstatus;
	}
	public void setServerstatus(String serverstatus) {
		this.serverstatus = serverstatus;
	}
	public int getServerstep() {
		return serverstep;
	}
	public void setServerstep(int serverstep) {
		this.serverstep = serverstep;
	}
	public List<PayListModel> getPaylist() {
		return paylist;
	}
	public void setPaylist(List<PayListModel> paylist) {
		this.paylist = paylist;
	}
}
