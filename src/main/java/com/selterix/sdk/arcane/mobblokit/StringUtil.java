/*
 * String helpers: isNullOrEmpty treats null and empty strings alike, and nullToEmpty turns null
 * into an empty string.
 */
package com.selterix.sdk.arcane.mobblokit;

public class StringUtil {
    public static boolean isNullOrEmpty(String sValue) {
        return (sValue == null || sValue.isEmpty());
    }

    public static String nullToEmpty(String sValue) {
        return (sValue == null)?"":sValue;
    }
}
