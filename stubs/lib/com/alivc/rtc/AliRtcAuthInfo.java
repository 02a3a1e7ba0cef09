/*
 * Stand-in for the Aliyun RTC SDK (com.alivc.rtc), which no registry serves: the sign-in data a
 * channel join takes, as the RTC service hands it out.
 */
package com.alivc.rtc;

public class AliRtcAuthInfo {

    private String appid, nonce, userId, token, conferenceId;
    private long timestamp;
    private String[] gslb = new String[0];

    public void setAppid(String appid) { this.appid = appid; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setGslb(String[] gslb) { this.gslb = gslb; }
    public void setToken(String token) { this.token = token; }
    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }

    public String getAppid() { return appid; }
    public String getNonce() { return nonce; }
    public long getTimestamp() { return timestamp; }
    public String getUserId() { return userId; }
    public String[] getGslb() { return gslb; }
    public String getToken() { return token; }
    public String getConferenceId() { return conferenceId; }
}
