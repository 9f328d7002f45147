/*
 * Holds one body part with its id, its name and the list of SymptomModel entries that belong to
 * it; the list stays null until set.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 部位症状列表
 */
public class SymptomLIstModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//部位id
	private String name;//部位名称
	private List<SymptomModel> list;//症状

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
	public List<SymptomModel> getList() {
		return list;
	}
	public void setList(List<SymptomModel> list) {
		this.list = list;
	}
}
