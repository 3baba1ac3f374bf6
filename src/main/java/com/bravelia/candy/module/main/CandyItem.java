/*
 * Mutable holder for one row of the candy list: the presenter fills it and the adapter reads it,
 * and its status chooses which action label the row shows.
 */
package com.bravelia.candy.module.main;

import android.support.annotation.ColorInt;

public class CandyItem {
	@ColorInt
	private int color;
	private String iconUrl;
	private String name;
	private String balance;
	private CandyStatus status;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public CandyStatus getStatus() {
		return status;
	}

	public void setStatus(CandyStatus status) {
		this.status = status;
	}

	/**
	 * NONE hides the label, GET shows the get button and HAS_GOT shows the withdrawn text.
	 */
	public enum CandyStatus {
		NONE,
		GET,
		HAS_GOT
	}
}
