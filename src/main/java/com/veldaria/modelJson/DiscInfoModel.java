/*
 * Disease entry built either empty or from an org.json object, then read and changed through plain
 * getters and setters. The public constants are the JSON keys used by the JSONObject constructor.
 */
package com.veldaria.modelJson;

import org.json.JSONObject;

/**
 * 疾病 model
 */
public class DiscInfoModel {
	/**
	 * ID ("_id") is not read by the JSON constructor; the server's "id" key maps to discId through
	 * DISCID instead.
	 */
	public static final String ID = "_id";
	public static final String DISCID = "id";
	public static final String NAME = "name";
	public static final String LOGO = "logo";
	public static final String ISNEW = "isnew";
	public static final String LINK = "link";
	public static final String GROUPID = "groupid";
	
	private int discId;
	private String name;
	private String logo;
	private int isnew;
	private String link;
	private int groupid;
	
	/**
	 * Leaves the int fields at 0 and the String fields null until setters run.
	 */
	public DiscInfoModel(){}
	
	/**
	 * Each field is read on its own: a missing or mistyped key leaves only that field at its
	 * default (0 or null).
	 */
	public DiscInfoModel(JSONObject jo){
		discId = jo.optInt(DISCID);
		// The null fallback means an absent name stays null rather than becoming an empty string.
		name = jo.optString(NAME, null);
		logo = jo.optString(LOGO, null);
		isnew = jo.optInt(ISNEW);
		link = jo.optString(LINK, null);
		groupid = jo.optInt(GROUPID);
	}

	public int getDiscId() {
		return discId;
	}

	public void setDiscId(int discId) {
		this.discId = discId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
}
