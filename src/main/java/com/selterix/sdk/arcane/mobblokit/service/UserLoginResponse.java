/*
 * Reads the user type and access secret from a successful login reply.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.selterix.sdk.arcane.mobblokit.GsonUtil;

public class UserLoginResponse extends Response {
    private int    m_nUserType      = 0;
    private String m_sAccessSecret  = null;

    @Override
    protected void handleBody() {
        super.handleBody();

        // Runs only when the base handle finds an OK result, so after an error reply these stay 0
        // and null.
        m_nUserType = GsonUtil.getAsNumber(m_jeContent, "userType").intValue();
        m_sAccessSecret = GsonUtil.getAsString(m_jeContent, "accessSecret");
    }

    public int getUserType() {
        return m_nUserType;
    }

    public String getAccessSecret() {
        return m_sAccessSecret;
    }
}
