/*
 * Null-tolerant conversions from server strings and JSON. Number parsers return a sentinel instead
 * of throwing: the type's MIN_VALUE, or 0 for timestamps. JSON helpers wrap Gson, and each call
 * creates a new Gson instance.
 */
package com.bravelia.mobi.data;

import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.List;

public class ValueParser {
    public static String emptyIfNull(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * Returns the text "0", not a number, so numeric display fields never hold null.
     */
    public static String zeroIfNull(String s) {
        if (s == null) {
            return "0";
        }
        return s;
    }

    public static String blankIfNull(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * Integer.MIN_VALUE is the sentinel for null or unparseable text; for example, "12a" gives
     * -2147483648.
     */
    public static Integer parseInteger(String s) {
        Integer value = Integer.MIN_VALUE;
        if (s == null) {
            return value;
        }
        try {
            value = Integer.valueOf(s);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static Float parseFloat(String s) {
        // Float.MIN_VALUE is the smallest positive float, about 1.4e-45, so this fallback is a
        // tiny positive number, not a negative one.
        Float value = Float.MIN_VALUE;
        if (s == null) {
            return value;
        }
        try {
            value = Float.valueOf(s);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static Long parseLong(String s) {
        // Long.MIN_VALUE marks null or unparseable input.
        Long value = Long.MIN_VALUE;
        if (s == null) {
            return value;
        }
        try {
            value = Long.valueOf(s);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static Long parseTimestampMillis(String s) {
        Long value = 0l;
        if (s == null) {
            return value;
        }
        try {
            // Treats the text as seconds, possibly fractional, and truncates toward zero after
            // scaling. For example, "12.3456" gives 12345 and "1.5" gives 1500. Null or bad text
            // gives 0.
            value = (long) (1000 * Double.valueOf(s));
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * True only for "true" in any letter case; null and other text give false.
     */
    public static boolean parseBoolean(String s) {
        return Boolean.valueOf(s).booleanValue();
    }

    public static double parseDouble(String s) {
        // Like parseFloat, the fallback Double.MIN_VALUE is the smallest positive double, not a
        // negative value.
        double value = Double.MIN_VALUE;
        if (s == null) {
            return value;
        }
        try {
            value = Double.valueOf(s);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static <T> T getUnique(List<T> list) {
        T obj = null;
        if (CollectionUtils.isEmpty(list)) {
            return obj;
        }
        // More than one element only logs a warning, and the first element is still returned. An
        // empty list returns null.
        if (CollectionUtils.size(list) > 1) {
            Logger.warn("getUnique list is large than one.");
        }
        return list.get(0);
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    public static <O> O fromJson(String json, Class<O> classOfT) {
        // Null arguments give null. Malformed JSON makes Gson throw a JsonParseException subtype.
        if (json == null || classOfT == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    /**
     * Like fromJson, but malformed JSON gives null instead of throwing.
     */
    public static <O> O fromJson2(String json, Class<O> classOfT) {
        try {
            return fromJson(json, classOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Returns the fallback unless the member exists and is a JSON string primitive. For example,
     * {"a":5} with name "a" returns the fallback, because numbers and booleans are not strings.
     */
    public static String getJsonString(JsonObject obj, String name, String nullable) {
        String value = nullable;
        if (obj == null) {
            return value;
        }
        JsonElement element = obj.get(name);
        if (element == null) {
            return value;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = (JsonPrimitive) element;
            if (primitive.isString()) {
                value = primitive.getAsString();
            }
        }
        return value;
    }
}
