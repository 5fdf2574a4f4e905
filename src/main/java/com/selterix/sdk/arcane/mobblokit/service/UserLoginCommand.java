/*
 * Builds a "UserLogin" request that carries a user id and user secret on top of the base command's
 * request, and parses replies as UserLoginResponse.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;

public class UserLoginCommand extends Command {
    private String m_sUserId     = null;
    private String m_sUserSecret = null;

    public UserLoginCommand() {
        super("UserLogin");
    }

    @Override
    protected Response createResponse() {
        return new UserLoginResponse();
    }

    @Override
    protected JsonObject makeRequestJson() {
        JsonObject req = super.makeRequestJson();
        // Fields never set are null, and Gson's addProperty stores them as JSON null.
        req.addProperty("userId", m_sUserId);
        req.addProperty("userSecret", m_sUserSecret);
        return req;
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
