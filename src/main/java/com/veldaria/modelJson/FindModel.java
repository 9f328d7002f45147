/*
 * Carries one entry for the home carousel, the home text or the discovery list. Each entry has
 * display text, an image, a link, share data, a group number, a button code and an optional list
 * of second-level entries. The nested list holds only FindModel_Find objects, which have no list
 * of their own, so the tree is at most two levels deep. All fields are plain values set and read
 * through accessors, and nothing is computed.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播、首页文字、发现条目
 */
public class FindModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Each of these public static keys holds a string equal to its own field name.
	 */
	public static String FindModel_name = "FindModel_name";
	public static String FindModel_link = "FindModel_link";
	public static String FindModel_title = "FindModel_title";
	public static String FindModel_sharecontent = "FindModel_sharecontent";
	public static String FindModel_shareicon = "FindModel_shareicon";
	public static String FindModel_biaoji = "FindModel_biaoji";
	public static String FindModel_button = "FindModel_button";

	private String title;//标题
	private String content;//内容
	private String img;//图片地址
	private String link;//链接，空则显示文字内容
	private String sharecontent;//分享内容
	private String shareicon;//分享图标
	private int groupid;//分组
	private int button;//0无 1咨询 2热线 3都有
	/**
	 * Stays null when never set, so callers reading it must allow for a missing list.
	 */
	private List<FindModel_Find> list;//二级条目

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
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	public int getButton() {
		return button;
	}
	public void setButton(int button) {
		this.button = button;
	}
	public List<FindModel_Find> getList() {
		return list;
	}
	public void setList(List<FindModel_Find> list) {
		this.list = list;
	}
}
