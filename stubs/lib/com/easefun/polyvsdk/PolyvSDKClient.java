/*
 * Stand-in for the Polyv video SDK client (com.easefun.polyvsdk), a vendor SDK no registry serves:
 * it keeps the viewer id that the app sets at login.
 */
package com.easefun.polyvsdk;

public final class PolyvSDKClient {

    private static final PolyvSDKClient instance = new PolyvSDKClient();
    private String viewerId;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }
}
