/*
 * Unchecked SDK exception, so callers need not declare it; every constructor passes its message
 * and cause straight to RuntimeException.
 */
package com.selterix.sdk.arcane.mobblokit;

public class SelterixException extends RuntimeException {
    public SelterixException() {
    }

    public SelterixException(String sMessage) {
        super(sMessage);
    }

    public SelterixException(String sMessage, Throwable throwable) {
        super(sMessage, throwable);
    }

    public SelterixException(Throwable throwable) {
        super(throwable);
    }
}
