package com.example.ipad.webrtc.bean;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * A user of the video list: ids, name and the surfaces their camera and screen render into.
 */
public class ChartUserBean {
    public String mUserId;
    public String mUserName;
    public SophonSurfaceView mCameraSurface;
    public boolean mIsCameraFlip;
    public SophonSurfaceView mScreenSurface;
    public boolean mIsScreenFlip;
}
