/*
 * Builds a "UseCoupon" request on top of the access-credential command, adding the coupon id, the
 * target server, character and continent, and a fixed Android OS name; replies are parsed as
 * UseCouponResponse.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.google.gson.JsonObject;

public class UseCouponCommand extends AccessCredentialCommand {
    private String m_sCouponId     = null;
    /**
     * These have no initialiser, so values never set are sent as 0.
     */
    private int    m_nServerId;
    private long   m_lnCharacterNo;
    private int    m_nContinentId;

    public UseCouponCommand() {
        super("UseCoupon");
    }

    @Override
    protected Response createResponse() {
        return new UseCouponResponse();
    }

    @Override
    protected JsonObject makeRequestJson() {
        // Adds to the base class's request object rather than replacing it.
        JsonObject req = super.makeRequestJson();
        req.addProperty("osName", "android");
        req.addProperty("couponId", m_sCouponId);
        req.addProperty("serverId", m_nServerId);
        req.addProperty("characterNo", m_lnCharacterNo);
        req.addProperty("continentId", m_nContinentId);
        return req;
    }

    public String getCouponId() {
        return m_sCouponId;
    }

    public void setCouponId(String sCouponId) {
        m_sCouponId = sCouponId;
    }

    public void setServerId(int nServerId) {
        m_nServerId = nServerId;
    }

    public void setCharacterNo(long lnCharacterNo) {
        m_lnCharacterNo = lnCharacterNo;
    }

    public void setContinentId(int nContinentId) {
        m_nContinentId = nContinentId;
    }
}
