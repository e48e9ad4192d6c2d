// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Hands out loaders that answer with placeholder ads instead of fetching real ones.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    /** The context is used to build the placeholder views. */
    public TTAdNative createAdNative(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new TTAdNative(context);
    }
}
