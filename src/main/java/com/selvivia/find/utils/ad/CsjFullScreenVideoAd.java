/*
 * Loads a vertical full-screen video ad through the SDK's TTAdNative and shows it on the held
 * Activity as soon as it loads. SDK events are relayed to one AdVideoCallBack. The constructor
 * builds the TTAdNative once. Each loadFullscreenVideo call then sends a request whose load
 * listener attaches the interaction listener, shows the ad and drops the reference. A load failure
 * goes to onError, and show, click, close, completion and skip map to the matching callback
 * methods, each skipped when the callback is null; onADLoad is not called from this class.
 */
package com.selvivia.find.utils.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.selvivia.find.libs.TTAdManagerHolder;
import com.selvivia.find.utils.LogUtils;

public class CsjFullScreenVideoAd {

    public static final String TAG = "穿山甲全屏视频";

    /**
     * Built from the application context rather than the Activity, and reused by every load on
     * this instance.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set only inside the load callback and cleared right after showing, so it is null between
     * loads.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * The show call in the load callback targets this Activity, so it is used after an
     * asynchronous delay.
     */
    private Activity activity;
    private AdVideoCallBack adVideoCallBack;

    public CsjFullScreenVideoAd(Activity activity, AdVideoCallBack adVideoCallBack) {
        this.activity = activity;
        this.adVideoCallBack = adVideoCallBack;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    /**
     * adId is passed as the slot's code id; the request size is 1080x1920, matching the vertical
     * orientation.
     */
    public void loadFullscreenVideo(String adId) {
        //创建广告请求参数AdSlot，竖屏
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        //请求广告，加载成功后直接展示
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // The SDK's code and message are only logged; the callback's onError takes no
            // arguments.
            @Override
            public void onError(int code, String message) {
                LogUtils.Companion.showMsg(TAG, "onError: code=" + code + ", msg=" + message);
                if (adVideoCallBack != null) {
                    adVideoCallBack.onError();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.Companion.showMsg(TAG, "onFullScreenVideoAdLoad");
                mttFullVideoAd = ad;
                // Registered before showFullScreenVideoAd so the show event and everything after
                // it reach the callback.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.Companion.showMsg(TAG, "onAdShow");
                        if (adVideoCallBack != null){
                            adVideoCallBack.onADShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.Companion.showMsg(TAG, "onAdVideoBarClick");
                        if (adVideoCallBack != null){
                            adVideoCallBack.onADClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.Companion.showMsg(TAG, "onAdClose");
                        if (adVideoCallBack != null){
                            adVideoCallBack.onADClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.Companion.showMsg(TAG, "onVideoComplete");
                        if (adVideoCallBack != null){
                            adVideoCallBack.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.Companion.showMsg(TAG, "onSkippedVideo");
                        if (adVideoCallBack != null){
                            adVideoCallBack.onSkippedVideo();
                        }
                    }
                });
                // Shown straight from the load callback, without waiting for
                // onFullScreenVideoCached, which only logs.
                mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                // After this, showing the same ad again needs a fresh loadFullscreenVideo call.
                mttFullVideoAd = null;
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.Companion.showMsg(TAG, "onFullScreenVideoCached");
            }
        });
    }

}
