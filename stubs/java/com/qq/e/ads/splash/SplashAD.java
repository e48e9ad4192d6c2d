// Stand-in for the GDT (Tencent ad) SDK's splash ad: the ad service cannot run here, so
// fetchAndShowIn shows a plain green "广告" placeholder and posts the callbacks to the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * This stub ignores appId, skipContainer and fetchDelay.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            main.post(() -> listener.onNoAD(new AdError(4001, "empty pos id")));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setBackgroundColor(Color.parseColor("#2E7D32"));
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        ad.setGravity(Gravity.CENTER);
        ad.setText("广告");
        ad.setOnClickListener(v -> listener.onADClicked());
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Unlike the GDT SDK, this stub never calls onADTick or onADDismissed, so the placeholder
        // stays until the host removes it.
        main.post(listener::onADPresent);
        main.post(listener::onADExposure);
    }
}
