/*
 * Holds the title, content and link used when sharing, each read and written through a plain
 * getter and setter; all three stay null until set.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String title;//标题
	private String content;//内容
	private String link;//链接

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
}
