package com.bravelia.mobi.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Sort keys for names written in Chinese, and checks that a text is Latin only.
 */
public class PinyinUtils {

    private static final Pattern LETTERS = Pattern.compile("[A-Za-z ]+");
    private static final Pattern ALPHANUMERIC = Pattern.compile("[A-Za-z0-9 ]+");
    private static final Pattern SAFE_TEXT = Pattern.compile("[A-Za-z0-9 ,.\\-/#'&()]+");

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * GB2312 orders its common characters by pinyin: each entry is the first code (high byte *
     * 256 + low byte) of the characters whose pinyin starts with the letter at the same index.
     * No syllable starts with I, U or V.
     */
    private static final int[] LETTER_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS_OF_STARTS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * The text with each common Chinese character replaced by the first letter of its pinyin, in
     * upper case; other characters stay. Null gives "".
     */
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char letter = c >= 0x4E00 && c <= 0x9FA5 ? firstLetter(c) : 0;
            builder.append(letter != 0 ? letter : c);
        }
        return builder.toString();
    }

    private static char firstLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return 0;
        }
        int code = (bytes[0] & 0xFF) * 256 + (bytes[1] & 0xFF);
        if (code < LETTER_STARTS[0] || code >= LETTER_STARTS[LETTER_STARTS.length - 1]) {
            return 0;
        }
        for (int i = LETTERS_OF_STARTS.length - 1; i >= 0; i--) {
            if (code >= LETTER_STARTS[i]) {
                return LETTERS_OF_STARTS[i];
            }
        }
        return 0;
    }

    /**
     * Latin letters and spaces only; null or empty is false.
     */
    public static boolean isLetters(String text) {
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
