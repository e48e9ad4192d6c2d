// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// A classic banner whose view is a placeholder box. Setting the interaction listener posts
// onAdShow; tapping the box posts onAdClicked. It is not a download ad and has no dislike
// icon, so the download and dislike callbacks are never called.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public final class TTBannerAd {
    private final Context context;
    private View view;
    private AdInteractionListener listener;

    TTBannerAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    /** The same placeholder view on every call. Call on the main thread. */
    public View getBannerView() {
        if (view == null) {
            view = Placeholder.newView(context, () -> {
                AdInteractionListener l = listener;
                if (l != null) {
                    l.onAdClicked(view, Placeholder.INTERACTION_TYPE);
                }
            });
        }
        return view;
    }

    /** There is only one placeholder, so nothing slides. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    /** Posts onAdShow to the new listener. */
    public void setBannerInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) {
            Placeholder.post(() -> listener.onAdShow(getBannerView(), Placeholder.INTERACTION_TYPE));
        }
    }

    /** Never called: the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Never called: the placeholder shows no dislike icon. */
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
    }
}
