/*
 * Holds one patient attached to the account: identity, sex, age and birthday, an id number with
 * its card type, phone, relation, a default flag, blood type and medical history text. All values
 * are stored as given. Age and birthday are separate fields, and neither is worked out from the
 * other.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 就诊人
 */
public class UserJiuZhenRenModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//就诊人id
	private String name;//姓名
	/**
	 * Only 1 is given a meaning, and an unset field reads 0.
	 */
	private int sex;//性别 1：男
	private int age;//年龄
	/**
	 * Stored as text in the yyyy-MM-dd form, for example "1990-05-20"; nothing here checks the
	 * format.
	 */
	private String birthday;//生日 yyyy-MM-dd
	private String idcard;//证件号
	private String mobile;//手机号
	private String relation;//与本人关系
	/**
	 * Only 1 marks the default, and an unset field reads 0, so no patient is the default unless
	 * the field is set.
	 */
	private int isdefault;//1：默认就诊人
	private String bloodtype;//血型
	/**
	 * An unset field reads 0, which is not one of the four listed card types.
	 */
	private int cardtype;//证件类型 1身份证 2护照 3军官证 4港澳台通行证
	private String marital;//婚育史
	private String familyhistory;//家族史
	private String allergy;//过敏史
	private String babit;//生活习惯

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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public int getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
	public String getBloodtype() {
		return bloodtype;
	}
	public void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}
	public int getCardtype() {
		return cardtype;
	}
	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}
	public String getMarital() {
		return marital;
	}
	public void setMarital(String marital) {
		this.marital = marital;
	}
	public String getFamilyhistory() {
		return familyhistory;
	}
	public void setFamilyhistory(String familyhistory) {
		this.familyhistory = familyhistory;
	}
	public String getAllergy() {
		return allergy;
	}
	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
	public String getBabit() {
		return babit;
	}
	public void setBabit(String babit) {
		this.babit = babit;
	}
}
