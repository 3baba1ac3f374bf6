/*
 * Chooses which repository and row mapping loadIncome uses.
 */
package com.bravelia.mbb.module.incomeinfo;

/**
 * income type
 */
public enum IncomeType {
	ALL_INCOME,
	PER_COIN_INCOME,
	SEVEN_INCOME,
}
