/*
 * Holds one message of the user: id, title, content, link, date, a type string and a read status,
 * all set and read through plain accessors.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 我的消息
 */
public class MyMessageModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private int id;//消息id
	private String title;//标题
	private String content;//内容
	private String link;//链接
	private String date;//时间
	/**
	 * type is a String here, not an int code as in other models, so compare it with equals.
	 */
	private String type;//类型
	/**
	 * An unset field also reads 0, so a message counts as unread unless the value is set.
	 */
	private int readstatus;//0：未读

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getReadstatus() {
		return readstatus;
	}
	public void setReadstatus(int readstatus) {
		this.readstatus = readstatus;
	}
}
