package com.selterix.sdk.arcane.mobblokit;

// 쿠폰사용결과
public class UseCouponResult {
}
