/*
 * Builds the Korean messages for IllegalArgumentException, naming the bad argument, as used by
 * initSDK and RequestManager.init.
 */
package com.selterix.sdk.arcane.mobblokit;

public class ThrowableMessage {
    public static String argumentNull(String sName) {
        return "인수 '" + sName + "'는 Null일 수 없습니다.";
    }

    public static String argumentNullOrEmpty(String sName) {
        return "인수 '" + sName + "'는 Null 또는 빈문자열일 수 없습니다.";
    }
}
