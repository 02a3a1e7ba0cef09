/*
 * Stand-in for the Aliyun RTC SDK (org.webrtc.sdk.SophonSurfaceView), which no registry serves:
 * the surface a video renders into; this stand-in renders nothing.
 */
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {

    public SophonSurfaceView(Context context) {
        super(context);
    }

    public SophonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
