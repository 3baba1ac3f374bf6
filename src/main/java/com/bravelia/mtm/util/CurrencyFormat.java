/*
 * Converts and formats currency amounts given as strings. Raw amounts become display values by
 * multiplying by a rate and dividing by ten to the currency's getNetAvailable power, and
 * toRawAmount multiplies back. formatDecimal then prints the value with English grouping, cut to
 * the currency's getBalance digits. A negative power is treated as zero throughout.
 */
package com.bravelia.mtm.util;

import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.util.AmountUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormat {


    /** 除法精度：16 位，向下舍入 */
    private static final MathContext mathContext = new MathContext(16, RoundingMode.DOWN);
    public static final Locale LOCALE = Locale.ENGLISH;
    private static BigDecimal ten = AmountUtils.toDecimal(10);



    public   static String formatPrice(String amount,String currency) {
        return formatAmount(amount,currency,false);
    }

    public static String formatAmount(String amount,String currency,boolean hasSign) {
        return formatAmountScaled(amount,String.valueOf(1),currency,hasSign);
    }
    public static String formatAmountScaled(String amount, String rate, String currency, boolean hasSign) {
        if (currency == null) {
            return "";
        }
        int d = CurrencyUnitManager.getInstance().getNetAvailable(currency, true);
        // Example: amount "150000", rate "1" and d 4 give 150000 / 10^4 = 15; a d of -2 is clamped
        // to 0, so the divisor is 1.
        BigDecimal ret = AmountUtils.toDecimal(amount).multiply(AmountUtils.toDecimal(rate)).divide(ten.pow(clampNonNegative(d)), mathContext);
        return formatDecimal(ret.toString(), currency, hasSign);
    }

    /** 返回换算后的 BigDecimal，currency 为 null 时返回 null */
    public static BigDecimal scaleAmount(String amount, String rate, String currency) {
        if (currency == null) return null;
        int d = CurrencyUnitManager.getInstance().getNetAvailable(currency, true);
        return AmountUtils.toDecimal(amount).multiply(AmountUtils.toDecimal(rate)).divide(ten.pow(clampNonNegative(d)), mathContext);
    }

    public static String formatDecimal(String mount, String currency, boolean hasSign) {
        if (currency == null) {
            return "";
        }
        CurrencyUnitManager currencyUnitManager = CurrencyUnitManager.getInstance();
        // The digits shown come from getBalance, a separate lookup from the getNetAvailable power
        // used for scaling.
        int precision = currencyUnitManager.getBalance(currency, true);
        BigDecimal amount = AmountUtils.toDecimal(mount);
        NumberFormat nf = NumberFormat.getNumberInstance(LOCALE);
        // With DOWN, 1.239 at precision 2 prints 1.23, not 1.24; the English locale groups with
        // commas, as in 12,345.6.
        nf.setRoundingMode(RoundingMode.DOWN);
        nf.setMaximumFractionDigits(precision);
        // For BTC-market currencies trailing zeros are kept, so 1.5 at precision 4 prints 1.5000
        // instead of 1.5.
        if (MarketUtil.isBtcMarket(currency)) {
            nf.setMinimumFractionDigits(precision);
        }
        String result = nf.format(amount);
        if (hasSign) {
            String unit = currencyUnitManager.getEntryLabel(currency);
            result = result + " " + unit;
        }
        return result;
    }

    public static String getCurrencySymbol(String currency) {
        String unit = CurrencyUnitManager.getInstance().getEntryLabel(currency);
        return unit;
    }

    /**
     * Inverse of toDisplayAmount: "15" with a power of 4 becomes 150000.
     */
    public static BigDecimal toRawAmount(String mount, String currency) {
        CurrencyUnitManager currencyUnitManager = CurrencyUnitManager.getInstance();
        int precision = currencyUnitManager.getNetAvailable(currency, true);
        return AmountUtils.toDecimal(mount, true).multiply(ten.pow(clampNonNegative(precision)));
    }

    public static BigDecimal toDisplayAmount(String mount, String currency) {
        if(currency == null) {
            return BigDecimal.ZERO;
        }
        int precision = CurrencyUnitManager.getInstance().getNetAvailable(currency, true);
        return AmountUtils.toDecimal(mount).divide(ten.pow(clampNonNegative(precision)), mathContext);
    }

    public static BigDecimal multiplyAmounts(String a, String b) {
        return AmountUtils.toDecimal(a).multiply(AmountUtils.toDecimal(b));
    }

    private static int clampNonNegative(int value) {
        return value < 0 ? 0 : value;
    }

    /** 除法：任一参数为 null 时返回 ZERO */
    public static BigDecimal safeDivide(BigDecimal dividend, BigDecimal divisor) {
        if (dividend == null || divisor == null) return BigDecimal.ZERO;
        return dividend.divide(divisor, mathContext);
    }

    /**格式化范围*/
    public static  String formatRange(String price,String code){
        // Truncating price/10 to an int picks the bucket: 37.5 gives 3, 9.9 gives 0, 12000 gives
        // 1200. Double.valueOf throws on null or non-numeric text.
        int amont= (int) (Double.valueOf(price)/10);
        String result="0";
        if (amont>=1&&amont<1000){
            // Prints the lower multiple of ten with a plus, e.g. 37.5 gives "30+ ".
            result=formatDecimal(amont*10+"",code,false)+"+ ";
        }else if (amont<1){
            double v=Double.valueOf(price);
            // Negative prices match none of the three bands and the method returns "0".
            if (v>=0&&v<1){
                return "0 ~ 1 ";
            }else  if (v>=1&&v<5){
                return "1 ~ 5 ";
            }else  if (v>=5&&v<10){
                return "5 ~ 10 ";
            }
        }else if (amont>=1000){
            // Any price of 10000 or more is labelled 9999+.
            result=formatDecimal(9999+"",code,false)+"+ ";
        }
        return result;
    }
}
