// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// A reward video with no video and no screen: showing it "plays" at once by posting onAdShow,
// onVideoComplete, onRewardVerify(true, the slot's reward amount and name) and onAdClose, in
// that order. It downloads nothing, so the download listener is never called.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTRewardVideoAd {
    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Never called: the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Posts onAdShow, onVideoComplete, onRewardVerify, onAdClose to the listener set when they
     * run.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        Placeholder.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
            }
        });
        Placeholder.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoComplete();
            }
        });
        Placeholder.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onRewardVerify(true, rewardAmount, rewardName);
            }
        });
        Placeholder.post(() -> {
            RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onAdClose();
            }
        });
    }
}
