/*
 * Holds one physical exam report: id, exam time, organisation, report text, creation time, source
 * and a list of report picture strings, all set and read through plain accessors.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 体检报告
 */
public class MyPatientExamListModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//报告id
	/**
	 * time is when the exam took place and createtime is when the record was made; both are
	 * unformatted strings here.
	 */
	private String time;//体检时间
	private String company;//体检机构
	private String report;//报告内容
	private String createtime;//创建时间
	private String source;//来源
	/**
	 * Null until set, and it holds only strings, one per picture.
	 */
	private List<String> reportpiclist;//报告图片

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
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getReport() {
		return report;
	}
	public void setReport(String report) {
		this.report = report;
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
	public List<String> getReportpiclist() {
		return reportpiclist;
	}
	public void setReportpiclist(List<String> reportpiclist) {
		this.reportpiclist = reportpiclist;
	}
}
