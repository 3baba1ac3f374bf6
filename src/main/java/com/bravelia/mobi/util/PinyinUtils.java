/*
 * Builds sort keys for Chinese names by replacing each character that pinyin4j can read with its
 * first reading in upper-case letters. It also checks that a text uses only Latin characters from
 * three fixed sets. The shared output format is set up once in the static block, before any method
 * uses it.
 */
package com.bravelia.mobi.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.regex.Pattern;

/**
 * Sort keys for names written in Chinese, and checks that a text is Latin only.
 */
public class PinyinUtils {

    private static final Pattern LETTERS = Pattern.compile("[A-Za-z ]+");
    private static final Pattern ALPHANUMERIC = Pattern.compile("[A-Za-z0-9 ]+");
    /**
     * Allows letters, digits, space and the marks , . - / # ' & ( ). The hyphen is escaped so it
     * is not read as a range.
     */
    private static final Pattern SAFE_TEXT = Pattern.compile("[A-Za-z0-9 ,.\\-/#'&()]+");

    /**
     * One format object is shared by all calls; after the static block it is only read, so
     * concurrent calls do not change it.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "V", so every reading stays within A to Z; lü becomes "LV".
        // WITHOUT_TONE drops the tone digits.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The text with each Chinese character replaced by its pinyin (the first reading), in upper
     * case; other characters stay. Null gives "".
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                // The helper gives null for a character without a reading, such as a Latin letter
                // or digit, and the else branch copies that character as it is.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings takes the first one, which may not be the
                // reading meant in a name.
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Latin letters and spaces only; null or empty is false.
     */
    public static boolean isLetters(String text) {
        // The + quantifier needs at least one character, so "" fails, while a text of only spaces
        // passes.
        return text != null && LETTERS.matcher(text).matches();
    }

    /**
     * Latin letters, digits and spaces only; null or empty is false.
     */
    public static boolean isAlphanumeric(String text) {
        return text != null && ALPHANUMERIC.matcher(text).matches();
    }

    /**
     * Latin letters, digits, spaces and the punctuation of a postal address; null or empty is
     * false.
     */
    public static boolean isSafeText(String text) {
        return text != null && SAFE_TEXT.matcher(text).matches();
    }
}
