// Stand-in for the GDT (Tencent ad) SDK's splash listener: the ad service cannot run here,
// so this interface only declares the callbacks SplashActivity and SplashGdtDialog override.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
