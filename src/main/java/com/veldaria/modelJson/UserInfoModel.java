/*
 * Holds the logged-in user: id, name, phone, sex, avatar, balance, unread message count and chat
 * password.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 登录用户信息（Login / GetUser 的 user）
 */
public class UserInfoModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//用户id，请求里作 uid
	private String name;//姓名
	private String mobile;//手机号
	private int sex;//性别 1：男
	private String headimg;//头像地址
	private int money;//账户余额（元）
	/**
	 * msgcount and chatpwd are not inside the user object of the answer, so whoever fills this
	 * model must copy them from the top level. The GetUser answer has no chatpwd to copy, so
	 * filling the model from GetUser alone leaves chatpwd null.
	 */
	private int msgcount;//未读消息数，取自返回的顶层 msgcount
	private String chatpwd;//聊天账号密码，只在 Login 返回的顶层 chatpwd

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
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getMsgcount() {
		return msgcount;
	}
	public void setMsgcount(int msgcount) {
		this.msgcount = msgcount;
	}
	public String getChatpwd() {
		return chatpwd;
	}
	public void setChatpwd(String chatpwd) {
		this.chatpwd = chatpwd;
	}
}
