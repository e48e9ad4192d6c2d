// Stand-in for the GDT (Tencent ad) SDK's reward video listener: the ad service cannot run here,
// so this interface only declares the callbacks RewardVideoGdtAdTool overrides.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
