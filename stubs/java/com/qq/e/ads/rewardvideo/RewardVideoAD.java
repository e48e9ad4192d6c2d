// Stand-in for the GDT (Tencent ad) SDK's reward video ad: the ad service cannot run here, so
// loadAD and showAD only post the listener's callbacks, in order, to the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            main.post(() -> listener.onError(new AdError(4001, "empty pos id")));
            return;
        }
        main.post(listener::onADLoad);
        main.post(listener::onVideoCached);
    }

    public void showAD() {
        main.post(listener::onADShow);
        main.post(listener::onADExpose);
        main.post(listener::onReward);
        main.post(listener::onVideoComplete);
        main.post(listener::onADClose);
    }
}
