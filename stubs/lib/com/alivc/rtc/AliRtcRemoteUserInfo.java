/*
 * Stand-in for the Aliyun RTC SDK (com.alivc.rtc), which no registry serves: what the engine knows
 * of a remote user (tracks, and the canvases the app gave it for them).
 */
package com.alivc.rtc;

public class AliRtcRemoteUserInfo {

    private final String userId;
    private final String displayName;
    AliRtcEngine.AliVideoCanvas cameraCanvas;
    AliRtcEngine.AliVideoCanvas screenCanvas;
    AliRtcEngine.AliRtcVideoTrack videoTrack = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;
    AliRtcEngine.AliRtcAudioTrack audioTrack = AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo;

    AliRtcRemoteUserInfo(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserID() { return userId; }
    public String getDisplayName() { return displayName; }
    public AliRtcEngine.AliVideoCanvas getCameraCanvas() { return cameraCanvas; }
    public AliRtcEngine.AliVideoCanvas getScreenCanvas() { return screenCanvas; }
}
