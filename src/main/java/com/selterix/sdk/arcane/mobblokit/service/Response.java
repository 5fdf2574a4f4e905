/*
 * Parses a server reply into a result code, an optional error message and the raw JSON object.
 * handle stores the content, reads "result" and, when present, "errMsg", then calls the handleBody
 * hook if bodyHandlingRequired allows it, which by default is only when the result is OK.
 * Subclasses read their extra fields in that hook, and trace renders the three values for logging.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;
import com.selterix.sdk.arcane.mobblokit.GsonUtil;
import com.selterix.sdk.arcane.mobblokit.ThrowableMessage;

public class Response {
    /**
     * Only kResult_OK counts as success in isOK; subclasses add their own codes.
     */
    public static final int kResult_OK    = 0;
    public static final int kResult_Error = 1;

    protected JsonObject m_jeContent      = null;
    protected int        m_nResult        = kResult_OK;
    protected String     m_sErrorMessage  = null;

    public JsonObject getContent() {
        return m_jeContent;
    }

    public int getResult() {
        return m_nResult;
    }

    public String getErrorMessage() {
        return m_sErrorMessage;
    }

    public boolean isOK() {
        return m_nResult == kResult_OK;
    }

    protected boolean bodyHandlingRequired() {
        return isOK();
    }

    public void handle(JsonObject jeContent) {
        if (jeContent == null) {
            // A null reply is rejected before any field changes.
            throw new IllegalArgumentException(ThrowableMessage.argumentNull("jeContent"));
        }

        m_jeContent = jeContent;
        m_nResult = GsonUtil.getAsNumber(m_jeContent, "result").intValue();

        if (m_jeContent.has("errMsg")) {
            m_sErrorMessage = GsonUtil.getAsString(m_jeContent, "errMsg");
        }

        // An error reply skips handleBody, so subclass fields keep their defaults.
        if (bodyHandlingRequired()) {
            handleBody();
        }
    }

    protected void handleBody() {
    }

    public String trace() {
        StringBuilder sb = new StringBuilder();

        sb.append("[").append(this.getClass().getName()).append("]");

        sb.append('\n');
        sb.append("# Response.result: ").append(m_nResult);

        sb.append('\n');
        sb.append("# Response.errorMessage: ").append(m_sErrorMessage == null ? "null" : m_sErrorMessage);

        sb.append('\n');
        sb.append("# Response.content: ").append(m_jeContent == null ? "null" : m_jeContent.toString());

        return sb.toString();
    }
}
