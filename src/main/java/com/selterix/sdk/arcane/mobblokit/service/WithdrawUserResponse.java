/*
 * Adds nothing to Response, so only its result and error message are read.
 */
package com.selterix.sdk.arcane.mobblokit.service;

public class WithdrawUserResponse extends Response {
}
