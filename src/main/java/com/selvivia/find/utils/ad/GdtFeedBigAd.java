/*
 * Requests one native express ad when constructed and puts it into the given container, with the
 * instance acting as its own SDK listener. The constructor sets a full-width, auto-height size and
 * the play policy from getVideoPlayPolicy(1, ...), which returns 1, then asks for one ad.
 * onADLoaded replaces any earlier view, preloads video ads, then adds the view to the container
 * and renders it. release destroys the view and drops the container, so a load arriving afterwards
 * is not added. A click reports an analytics event, and the other callbacks only log.
 */
package com.selvivia.find.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.selvivia.find.utils.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.cocos2dx.javascript.AppClient;

/**
 * @Summary 大图信息流
 */

public class GdtFeedBigAd implements NativeExpressAD.NativeExpressADListener {
    public static final String TAG = "---GdtAdFeed---";
    /**
     * Set to null by release; onADLoaded checks it before adding a view.
     */
    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;
    /**
     * Holds the latest loaded ad view; it is destroyed when a new load replaces it or on release.
     */
    private NativeExpressADView nativeExpressADView;
    private String onEventId;

    public GdtFeedBigAd(Activity activity, String APPID, String POS_ID, ViewGroup container, String onEventId) {
        this.container = container;
        this.onEventId = onEventId;
        // The instance is passed as listener, so load, render and click results arrive in the
        // overrides below.
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), APPID, POS_ID, this);
        //视频广告方案选择
        nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, activity));
        // Asking for one ad matches onADLoaded, which only reads index 0.
        nativeExpressAD.loadAD(1);
    }


    /**
     * 设置视频播放策略
     * 返回值：1 自动播放，2 手动播放，0 未知；policy 为 0 时仅在 WiFi 下自动播放
     */
    public static int getVideoPlayPolicy(int policy, Context context) {
        // Traced: policy 1 returns 1 without touching context; policy 0 returns 1 on connected
        // WiFi and 2 otherwise; 2 returns 2; any other value, such as 5, returns 0.
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            boolean isWifi = false;
            // getNetworkInfo can return null when the device has no WiFi type, hence the null
            // check before isConnected.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                isWifi = true;
            }
            if (isWifi) {
                return 1;
            } else {
                return 2;
            }
        } else if (policy == 2) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * Exceptions from destroy are caught and printed, so release does not throw.
     */
    public void release() {
        try {
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            container = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtils.Companion.i(TAG, "onADLoaded");
        // The earlier view is destroyed before being replaced, so only the newest ad stays alive.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // A null or empty list returns here, leaving the container unchanged.
        if (list == null || list.size() < 1) return;
        nativeExpressADView = list.get(0);
        //2 为视频广告
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            // Every media callback is empty, so video playback events are ignored.
            nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView adView) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView adView) {

                }

                @Override
                public void onVideoReady(NativeExpressADView adView, long duration) {

                }

                @Override
                public void onVideoStart(NativeExpressADView adView) {

                }

                @Override
                public void onVideoPause(NativeExpressADView adView) {

                }

                @Override
                public void onVideoComplete(NativeExpressADView adView) {

                }

                @Override
                public void onVideoError(NativeExpressADView adView, AdError adError) {

                }

                @Override
                public void onVideoPageOpen(NativeExpressADView adView) {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView adView) {

                }

                @Override
                public void onVideoCached(NativeExpressADView adView) {

                }
            });
            // Video content starts preloading before the view is attached and rendered.
            nativeExpressADView.preloadVideo();
        }
        if (container != null) {
            // Clearing first keeps only this ad in the container, dropping the earlier ad or any
            // other child.
            container.removeAllViews();
            container.addView(nativeExpressADView);
            // Rendering happens after attaching; the outcome arrives in onRenderSuccess or
            // onRenderFail, which only log.
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onADClicked");
        // Reports a fixed event id and label through AppClient, whichever onEventId was given.
        AppClient.onEvent("ad-datu", "过关大图");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        LogUtils.Companion.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only logged; nothing is retried and the container keeps whatever it showed before.
        LogUtils.Companion.i(TAG, "onNoAD adError=" + adError.getErrorMsg());
    }
}
