// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Dislike types. The placeholder ads have no dislike control, so nothing calls the callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
