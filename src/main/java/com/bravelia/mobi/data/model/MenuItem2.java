/*
 * Menu entry with id, title, sort order, type, code, description, icon and url, each with a plain
 * getter and setter and no checks.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class MenuItem2 extends BaseResponse2 {

	private Long recordId;
	private String title;
	private int sortOrder;
	private int type;
	private String code;
	private String desc;
	private String icon;
	
	private String url;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	/**
	 * The parameters follow the field order: recordId, title, sortOrder, type, code, desc, icon,
	 * url. sortOrder and type are both int, so swapping them still compiles.
	 */
	public MenuItem2(Long recordId, String title, int sortOrder, int type,
					 String code, String desc, String icon, String url) {
		this.recordId = recordId;
		this.title = title;
		this.sortOrder = sortOrder;
		this.type = type;
		this.code = code;
		this.desc = desc;
		this.icon = icon;
		this.url = url;
	}

	/**
	 * Leaves the strings and recordId null and both ints at 0.
	 */
	public MenuItem2() {
	}
}
