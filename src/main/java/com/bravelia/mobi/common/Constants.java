/*
 * Process-wide settings: a platform label, the form-post content type, and three mutable mode
 * flags that start false.
 */
package com.bravelia.mobi.common;

public class Constants {
    public static String PLATFORM = "android";
    public static String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static boolean isDebug = false;
    public static boolean isTest = false;
    public static boolean isBeta = false;
}
