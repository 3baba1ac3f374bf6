/*
 * Wraps libphonenumber so that callers can give a country either as a two-letter region or as a
 * calling code. toRegion turns both forms into the region that parse needs. parse turns a null
 * number into a parse failure, so every public method handles it in its own catch. A failure is
 * answered with the input, false or a default, never with an exception.
 */
package com.bravelia.mobi.util;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Phone numbers through libphonenumber. A country is an ISO region such as "CN" or a calling code
 * such as "86" or "+86"; a number that does not parse is given back as it came.
 */
public class PhoneUtils {

    /**
     * Two letters in any case, matched against the whole text only.
     */
    private static final Pattern REGION = Pattern.compile("[A-Za-z]{2}");
    /**
     * One to three digits with an optional plus, so "+86" and "86" match but "+8612" does not.
     */
    private static final Pattern CALLING_CODE = Pattern.compile("\\+?\\d{1,3}");

    private static PhoneNumberUtil util() {
        return PhoneNumberUtil.getInstance();
    }

    /**
     * formatInternational uses this to tell which of its two arguments is the country.
     */
    private static boolean isCountry(String text) {
        return text != null && (REGION.matcher(text).matches() || CALLING_CODE.matcher(text).matches());
    }

    /**
     * The ISO region of a country given either way; "ZZ" (unknown) for anything else.
     */
    private static String toRegion(String country) {
        if (country == null) {
            return "ZZ";
        }
        if (REGION.matcher(country).matches()) {
            return country.toUpperCase(Locale.ENGLISH);
        }
        if (CALLING_CODE.matcher(country).matches()) {
            // The plus is removed before the digits are parsed. A code that no region uses gives
            // the library's unknown region "ZZ".
            return util().getRegionCodeForCountryCode(Integer.parseInt(country.replace("+", "")));
        }
        return "ZZ";
    }

    private static Phonenumber.PhoneNumber parse(String number, String country) throws NumberParseException {
        if (number == null) {
            throw new NumberParseException(NumberParseException.ErrorType.NOT_A_NUMBER, "null");
        }
        // With region "ZZ" the library only accepts numbers written with a leading "+". A national
        // number whose country is unknown therefore fails here.
        return util().parse(number, toRegion(country));
    }

    /**
     * Digits only, keeping a leading "+"; null gives "".
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = PhoneNumberUtil.normalizeDigitsOnly(number);
        // The plus is kept only when the trimmed input begins with it and digits remain: "+1 (23)
        // 4" gives "+1234", and "+" alone gives "".
        return number.trim().startsWith("+") && !digits.isEmpty() ? "+" + digits : digits;
    }

    public static boolean isValidNumber(String number, String country) {
        try {
            return util().isValidNumber(parse(number, country));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * The number in the national format of its country, for example "010 1234 5678".
     */
    public static String toNationalNumber(String number, String country) {
        try {
            return util().format(parse(number, country), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            // On failure the input comes back unchanged, null included. toNationalNumberSafe
            // passes "" instead of null, which fails to parse and comes back as "".
            return number;
        }
    }

    /**
     * Like toNationalNumber, with null read as "".
     */
    public static String toNationalNumberSafe(String number, String country) {
        return toNationalNumber(number == null ? "" : number, country);
    }

    /**
     * Formats a number as it is typed for the region, without the country's calling code: a
     * leading "+code" is dropped first. Null gives "".
     */
    public static String stripCountryCode(String number, String region, String callingCode) {
        String digits = normalizeNumber(number);
        String code = callingCode == null ? "" : callingCode.replace("+", "");
        // For example, "+86101234" with callingCode "86" becomes "101234". A number with a
        // different "+code" only loses the plus and keeps that code's digits.
        if (!code.isEmpty() && digits.startsWith("+" + code)) {
            digits = digits.substring(code.length() + 1);
        } else if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        AsYouTypeFormatter formatter = util().getAsYouTypeFormatter(toRegion(region));
        String result = "";
        // The as-you-type formatter returns the whole formatted text after each digit, so only the
        // last result is kept. With no digits the result stays "".
        for (int i = 0; i < digits.length(); i++) {
            result = formatter.inputDigit(digits.charAt(i));
        }
        return result;
    }

    /**
     * The ISO region that a number written with "+code" belongs to, else the default region.
     */
    public static String getRegionOrDefault(String number, String defaultRegion) {
        try {
            String region = util().getRegionCodeForNumber(parse(number, defaultRegion));
            // The library gives null or "ZZ" for a number it cannot place in one region, and both
            // fall back to the default.
            return region == null || "ZZ".equals(region) ? defaultRegion : region;
        } catch (NumberParseException e) {
            return defaultRegion;
        }
    }

    /**
     * The calling code of a number: its own "+code" or that of the device's country; 0 if neither
     * is known.
     */
    public static int getCountryCodeOrDefault(String number) {
        try {
            // The device country is the default region, so a number without "+" is read as a
            // national number of that country. In the fallback, getCountryCodeForRegion gives 0
            // for a region it does not know.
            return util().parse(number, Locale.getDefault().getCountry()).getCountryCode();
        } catch (NumberParseException e) {
            return util().getCountryCodeForRegion(Locale.getDefault().getCountry());
        }
    }

    /**
     * The number in international format, for example "+86 10 1234 5678". Callers pass the number
     * and its country in either order.
     */
    public static String formatInternational(String number, String country) {
        // Arguments are swapped only when the first looks like a country and the second does not.
        // ("CN", "010 1234 5678") becomes ("010 1234 5678", "CN"). When both or neither look like
        // a country, the order is kept.
        if (isCountry(number) && !isCountry(country)) {
            String swap = number;
            number = country;
            country = swap;
        }
        try {
            return util().format(parse(number, country), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            // On failure the number, possibly swapped, is returned, with null as "".
            return number == null ? "" : number;
        }
    }

    public static String formatPhone(String number, String country) {
        return formatInternational(number, country);
    }
}
