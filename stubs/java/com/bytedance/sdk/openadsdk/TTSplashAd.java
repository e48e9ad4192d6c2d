// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// A splash ad whose view is a placeholder box; it runs no countdown and never times out.
// Setting the interaction listener posts onAdShow; tapping the view posts onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public final class TTSplashAd {
    private final Context context;
    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** The same placeholder view on every call. Call on the main thread. */
    public View getSplashView() {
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

    /** The stand-in runs no countdown, so there is nothing to switch off. */
    public void setNotAllowSdkCountdown() {
    }

    /** Posts onAdShow to the new listener. onAdSkip and onAdTimeOver are never called. */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) {
            Placeholder.post(() -> listener.onAdShow(getSplashView(), Placeholder.INTERACTION_TYPE));
        }
    }
}
