/*
 * Holds one list row's display values, all of them ready-formatted text, plus the operation labels
 * whose count decides how the adapter wires the buttons. It defines no equals or hashCode, so the
 * presenter's map matches rows by instance.
 */
package com.bravelia.mtm.module.advmanager.transaction;

import java.util.List;

public class TransactionOrder {
	private String avatarUrl;
	private String orderName;
	private String orderDate;
	private String amount;
	private String state;
	/**
	 * The order of the labels matters: with two labels, the first becomes the primary button.
	 */
	private List<String> operations;

	public void setAvatarUrl(String value) {
		avatarUrl = value;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String value) {
		this.orderName = value;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String value) {
		this.orderDate = value;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String value) {
		this.amount = value;
	}

	public String getState() {
		return state;
	}

	public void setState(String value) {
		this.state = value;
	}

	public List<String> getOperations() {
		return operations;
	}

	public void setOperations(List<String> operations) {
		this.operations = operations;
	}
}
