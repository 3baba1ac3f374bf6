/*
 * Does price arithmetic on amount strings parsed to BigDecimal: a fixed range check, turning
 * percentages into rates, and a total scaled by a final price and divided by the fiat count.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage;

import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;

public class PriceHelper {

    //-------仅供范围判断使用------
    private static final String MAX_RANGE = "30";
    private static final String MIN_RANGE = "-30";

    /**
     * 范围是 -30 ~ 30
     */
    public static boolean isOutOfRange(String price) {
        // Both bounds count as inside: "30" compares equal to MAX_RANGE and passes, while "30.01"
        // fails.
        return AmountUtils.compare(price, MAX_RANGE) > 0 || AmountUtils.compare(price, MIN_RANGE) < 0;
    }

    public static int getPrecision(String currency) {
        return CurrencyUnitManager.getInstance().getBalance(currency, true);
    }

    /**
     * 计算最终价格
     * 计算的结果 price * finalPrice / fiatCount，price 不大于 0 时以 fiatCount 代替
     */
    public static BigDecimal calculateTotal(String priceValue, BigDecimal fiatCount, String fiatCurrency, String finalPrice) {
        BigDecimal pValue = AmountUtils.toBigDecimal(priceValue, true);

        BigDecimal price;
        // pValue only decides the branch; a positive price is read again through toRawAmount in
        // the fiat currency instead of being used as parsed.
        if (pValue.compareTo(BigDecimal.ZERO) <= 0) {
            price = fiatCount;
        } else {
            price = CurrencyFormat.toRawAmount(priceValue, fiatCurrency);
        }
        // Multiplying before dividing keeps the product exact, so any rounding can only come from
        // the final division.
        price = price.multiply(AmountUtils.toBigDecimal(finalPrice));
        price = CurrencyFormat.safeDivide(price, fiatCount);
        return price;
    }

    /**
     * 应用比例
     */
    public static BigDecimal applyPercent(String priceValue, BigDecimal value) {
        BigDecimal rate = toRate(priceValue);
        BigDecimal feeOfValue = value.multiply(rate);
        // With "5" and 200, the rate is 0.05, the fee is 10.00 and the result is 210.00; a
        // negative percent lowers the value instead.
        return value.add(feeOfValue);
    }

    /**
     * 将百分值转为比例
     */
    public static BigDecimal toRate(String priceValue) {
        BigDecimal priceDec = AmountUtils.toBigDecimal(priceValue, true);
        // Dividing by 100 always terminates, so divide without a MathContext cannot throw here:
        // "12.5" gives 0.125.
        return priceDec.divide(new BigDecimal(100));
    }

    public static String toRawAmountString(String amount, String currency) {
        BigDecimal rawAmount = CurrencyFormat.toRawAmount(amount, currency);
        return rawAmount.toString();
    }

}
