package com.example.ipad.webrtc.bean;

/**
 * The RTC service's sign-in reply: what joining a channel needs.
 */
public class RTCAuthInfo {

    public DataBean data;

    public static class DataBean {
        public String appid;
        public String nonce;
        public long timestamp;
        public String userid;
        public String[] gslb;
        public String token;
    }
}
