package com.example.ipad.webrtc.utils;

import com.example.ipad.webrtc.bean.RTCAuthInfo;
import com.google.gson.Gson;

/**
 * Parses the RTC service's replies.
 */
public class ParserJsonUtils {

    /** The sign-in reply, or null when it is not one. */
    public static RTCAuthInfo parserLoginJson(String json) {
        try {
            RTCAuthInfo info = new Gson().fromJson(json, RTCAuthInfo.class);
            return info == null || info.data == null || info.data.token == null ? null : info;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
