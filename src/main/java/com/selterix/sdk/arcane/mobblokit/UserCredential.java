/*
 * Mutable pair of id and secret that Selterix loads from and saves to SharedPreferences for
 * automatic and guest login; Selterix builds one only when both parts are non-empty.
 */
package com.selterix.sdk.arcane.mobblokit;

public class UserCredential {
    private String m_sUserId = null;
    private String m_sUserSecret = null;

    public UserCredential() {

    }

    public UserCredential(String sUserId, String sUserSecret) {
        m_sUserId = sUserId;
        m_sUserSecret = sUserSecret;
    }

    public String getUserId() {
        return m_sUserId;
    }

    public void setUserId(String sUserId) {
        m_sUserId = sUserId;
    }

    public String getUserSecret() {
        return m_sUserSecret;
    }

    public void setUserSecret(String sUserSecret) {
        m_sUserSecret = sUserSecret;
    }
}
