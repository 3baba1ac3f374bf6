/*
 * Static helpers that translate a resource string through LocalizationManager and fill "{n}"
 * placeholders with plain String.replace, plus a span setter with bounds checks. Replacement is
 * literal: every occurrence of a placeholder is replaced, and no escaping or number formatting
 * applies.
 */
package com.bravelia.mobi.module.core.localization;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

public class LocalizedStrings {
    /**
     * Uses fillArg0, so a null arg0 yields "" rather than the unfilled template.
     */
    public static String getFormattedArg0(Context context, int index, String arg0) {
        String format = LocalizationManager.getInstance().translate(context.getResources().getString(index)).toString();
        return fillArg0(format, arg0);
    }

    /**
     * getString4, getFormattedString, format and the single-argument getFormatted are aliases of
     * getFormattedArg0.
     */
    public static String getString4(Context context, int index, String arg0) {
        return getFormattedArg0(context, index, arg0);
    }

    public static String getFormattedString(Context context, int index, String arg0) {
        return getFormattedArg0(context, index, arg0);
    }

    public static String format(Context context, int index, String arg0) {
        return getFormattedArg0(context, index, arg0);
    }

    public static String getFormatted(Context context, int index, String arg0) {
        return getFormattedArg0(context, index, arg0);
    }

    /**
     * The translated string with "{0}", "{1}", ... filled by the arguments in order; a null
     * argument leaves its placeholder.
     */
    public static String getString(Context context, int index, String... args) {
        String text = LocalizationManager.getInstance().translate(context.getResources().getString(index)).toString();
        // Placeholder numbers follow argument positions: args[0] fills "{0}", args[1] fills "{1}",
        // and so on.
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                text = text.replace("{" + i + "}", args[i]);
            }
        }
        return text;
    }

    /**
     * fillArg0 to fillArg3 each replace every occurrence of one placeholder and leave the others.
     * For example, fillArg0("{0} and {0} of {1}", "x") gives "x and x of {1}". A null format or
     * argument returns "".
     */
    public static String fillArg0(String format, String arg0) {
        if (format != null && arg0 != null) {
            return format.replace("{0}", arg0);
        }
        return "";
    }

    public static String fillArg1(String format, String arg1) {
        if (format != null && arg1 != null) {
            return format.replace("{1}", arg1);
        }
        return "";
    }

    public static String fillArg2(String format, String arg2) {
        if (format != null && arg2 != null) {
            return format.replace("{2}", arg2);
        }
        return "";
    }

    public static String fillArg3(String format, String arg3) {
        if (format != null && arg3 != null) {
            return format.replace("{3}", arg3);
        }
        return "";
    }

    /**
     * Ignores null arguments and out-of-range indices instead of throwing. Equal start and end are
     * allowed. EXCLUSIVE_EXCLUSIVE means text inserted at either edge is not covered by the span.
     */
    public static void setSpan(Object span, int startIndex, int endIndex, SpannableString sp) {
        if (sp == null || span == null || startIndex < 0 || endIndex < startIndex || endIndex > sp.length()) {
            return;
        }
        sp.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replacements are chained in order, so text inserted for arg0 that contains "{1}" is itself
     * replaced in the next step. With arg0 "{1}" and arg1 "b", the result is "b".
     */
    public static String getFormatted(Context context, int index, String arg0, String arg1) {
        String format = LocalizationManager.getInstance().translate(context.getResources().getString(index)).toString();
        return format.replace("{0}", arg0).replace("{1}", arg1);
    }

    public static String getFormattedWithThreeArgs(Context context, int index, String arg0, String arg1, String arg2) {
        String format = LocalizationManager.getInstance().translate(context.getResources().getString(index)).toString();
        return format.replace("{0}", arg0).replace("{1}", arg1).replace("{2}", arg2);
    }

    /**
     * Returns 0 when arg is not found, the same value as a match at the start. In "Pay {0} now",
     * "{0}" gives 4.
     */
    public static int indexOfArg(Context context, int index, String arg) {
        int resultIndex = 0;
        String format = LocalizationManager.getInstance().translate(context.getResources().getString(index)).toString();
        int tempIndex = format.indexOf(arg);
        if (tempIndex >= 0 && tempIndex < format.length()) {
            resultIndex = tempIndex;
        }
        return resultIndex;
    }
}
