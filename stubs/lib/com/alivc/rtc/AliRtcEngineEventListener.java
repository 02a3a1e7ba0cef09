/*
 * Stand-in for the Aliyun RTC SDK (com.alivc.rtc), which no registry serves: the engine's events.
 */
package com.alivc.rtc;

/**
 * Join, publish, subscribe, connection and error callbacks; each body here is empty.
 */
public abstract class AliRtcEngineEventListener {
    public void onJoinChannelResult(int result) {}
    public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {}
    public void onLeaveChannelResult(int result) {}
    public void onPublishResult(int result, String track) {}
    public void onUnsubscribeResult(int result, String trackId) {}
    public void onUnpublishResult(int result) {}
    public void onConnectionLost() {}
    public void onTryToReconnect() {}
    public void onConnectionRecovery() {}
    public void onOccurError(int error) {}
    public void onOccurWarning(int warning) {}
}
