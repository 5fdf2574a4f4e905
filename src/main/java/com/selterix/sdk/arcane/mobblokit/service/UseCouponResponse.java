/*
 * Adds coupon-specific result codes for invalid, expired and already used coupons.
 */
package com.selterix.sdk.arcane.mobblokit.service;

public class UseCouponResponse extends Response {
    public static final int kResult_InvalidCoupon = 101;
    public static final int kResult_Expired       = 102;
    public static final int kResult_AlreadyUsed   = 103;
}
