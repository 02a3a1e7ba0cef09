/*
 * Stand-in for the Aliyun RTC SDK (com.alivc.rtc), which no registry serves: the engine's notices
 * about remote users.
 */
package com.alivc.rtc;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;

/**
 * Notices about remote users, participant lists and first frames or packets; each body is empty,
 * so subclasses override what they need.
 */
public abstract class AliRtcEngineNotify {
    public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {}
    public void onBye(int code) {}
    public void onRemoteUserOnLineNotify(String uid) {}
    public void onRemoteUserOffLineNotify(String uid) {}
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {}
    public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {}
    public void onParticipantStatusNotify(AliStatusInfo[] list, int count) {}
    public void onParticipantSubscribeNotify(AliSubscriberInfo[] infos, int count) {}
    public void onParticipantUnsubscribeNotify(AliParticipantInfo[] infos, int count) {}
    public void onFirstFramereceived(String jsonObject, String uid, String audioTrack, int videoTrack) {}
    public void onFirstPacketReceived(String jsonObject, String audioTrack, String videoTrack, int status) {}
    public void onFirstPacketSent(String jsonObject, String audioTrack, String videoTrack, int status) {}
}
