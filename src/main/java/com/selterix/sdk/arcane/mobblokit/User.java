/*
 * The logged-in user as built after a successful login: account type, id and the access secret
 * from the server's login response. The type is Guest until it is set.
 */
package com.selterix.sdk.arcane.mobblokit;

public class User {
    private UserType m_userType = UserType.Guest;
    private String m_sUserId = null;
    private String m_sAccessSecret = null;

    public User() {

    }

    public UserType getUserType() {
        return m_userType;
    }

    public void setUserType(UserType userType) {
        m_userType = userType;
    }

    public String getUserId() { return m_sUserId; }

    public void setUserId(String sUserId) {
        m_sUserId = sUserId;
    }

    public String getAccessSecret() { return m_sAccessSecret; }

    public void setAccessSecret(String sAccessSecret) {
        m_sAccessSecret = sAccessSecret;
    }
}
