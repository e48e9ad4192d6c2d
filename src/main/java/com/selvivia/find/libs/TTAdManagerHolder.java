/*
 * Initializes the Pangle ad SDK (TTAdSdk) at most once with a fixed configuration. isCanLoadCsjAd
 * reports whether that initialization finished. get() hands out the SDK's ad manager, or null if
 * fetching it throws.
 */
package com.selvivia.find.libs;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {
    private static boolean sInit;

    public static boolean isCanLoadCsjAd() {
        return sInit;
    }

    public static TTAdManager get() {
        try {
            return TTAdSdk.getAdManager();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void init(Context context, String toutiaoAppId) {
        try {
            // Any exception thrown during initialization is dropped here, so callers must check
            // isCanLoadCsjAd instead of relying on an error.
            doInit(context, toutiaoAppId);
        } catch (Exception e) {

        }
    }

    //初始化穿山甲广告sdk
    private static void doInit(Context context, String toutiaoAppId) {
        // A null or empty app id returns without initializing, so sInit stays false and no Pangle
        // ads can be loaded.
        if (TextUtils.isEmpty(toutiaoAppId)) return;
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(toutiaoAppId));
            // The flag is set only after TTAdSdk.init returns. If init throws, sInit stays false
            // and a later init call tries again.
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(String toutiaoAppId) {
        return new TTAdConfig.Builder()
                .appId(toutiaoAppId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("连线多多")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .httpStack(new MyOkStack3())//自定义网络库
                .build();
    }
}
