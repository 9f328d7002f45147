/*
 * Holds one second-level discovery entry with a title, content, image, link, share text and share
 * icon. It mirrors FindModel's display fields but has no group, button or nested list, so nesting
 * ends at this level.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 发现二级条目
 */
public class FindModel_Find implements Serializable{
	private static final long serialVersionUID = 1L;

	private String title;//标题
	private String content;//内容
	private String img;//图片地址
	/**
	 * All String fields stay null until a setter fills them.
	 */
	private String link;//链接
	private String sharecontent;//分享内容
	private String shareicon;//分享图标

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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getSharecontent() {
		return sharecontent;
	}
	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}
	public String getShareicon() {
		return shareicon;
	}
	public void setShareicon(String shareicon) {
		this.shareicon = shareicon;
	}
}
