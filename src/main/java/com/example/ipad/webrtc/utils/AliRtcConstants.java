package com.example.ipad.webrtc.utils;

public class AliRtcConstants {

    /** The media facts asked of the engine for a user's video. */
    public static final String[] VIDEO_INFO_KEYS = {"Width", "Height", "FPS", "LossRate"};
}
