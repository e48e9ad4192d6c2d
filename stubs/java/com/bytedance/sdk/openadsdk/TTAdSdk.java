// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Entry point: init keeps a manager that hands out placeholder-ad loaders; nothing is
// sent anywhere.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile TTAdManager sManager;

    private TTAdSdk() {
    }

    /**
     * Initialises the stand-in. Throws IllegalArgumentException for a null context or config or
     * a config without an app id. Calling it again keeps the first manager.
     */
    public static synchronized void init(Context context, TTAdConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        String appId = config.getAppId();
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("config has no app id");
        }
        if (sManager == null) {
            sManager = new TTAdManager();
        }
    }

    /** Returns the manager. Throws IllegalStateException before init. */
    public static TTAdManager getAdManager() {
        TTAdManager manager = sManager;
        if (manager == null) {
            throw new IllegalStateException("TTAdSdk.init has not been called");
        }
        return manager;
    }
}
