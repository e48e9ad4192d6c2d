/*
 * A full-screen popup that loads a GDT splash ad into a layout and closes itself once the ad ends,
 * fails or times out. onCreate wires the skip button, creates the subscription container and then
 * calls loadAd and jumpAfterTime. Two timers share jumpDisposable and delayTime: a timeout timer
 * that starts at once, and a one-second countdown that onADPresent starts. The countdown disposes
 * the timeout timer and sets isDaojishiTime. SDK dismiss or no-ad callbacks, the skip button and
 * either timer all lead to dismiss(), and onDismiss clears every timer.
 */
package com.selvivia.find.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivia.find.R;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppClient;

/**
 * 开屏广告弹窗
 */
public class SplashGdtDialog extends FullScreenPopupView {
    public static final String TAG = "开屏广告弹窗";

    private CompositeDisposable mCompositeDisposable;
    private Activity activity;
    /**
     * 到计时订阅对象
     */
    private Disposable jumpDisposable;
    /**
     * 广告展示时长
     */
    private long delayTime = 5;//5秒
    /**
     * 是否已经到计时，用于点击跳过完成关闭操作
     */
    private boolean isDaojishiTime = false;

    private String appid;
    private String adId;
    //开屏广告控件
    private RelativeLayout adRl;
    //跳过计时器
    private TextView adDaojishiTv;
    //广点通广告对象
    private SplashAD splashAD;

    public SplashGdtDialog(Activity activity, String appid, String adId) {
        super(activity);
        this.activity = activity;
        this.appid = appid;
        this.adId = adId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //初始化控件并设置点击事件
        adRl = findViewById(R.id.adRl);
        adDaojishiTv = findViewById(R.id.adDaojishiTv);
        // Skipping logs an analytics event and closes the popup at once, whether or not the
        // countdown has started.
        adDaojishiTv.setOnClickListener(view -> {
            MobclickAgent.onEvent(activity, "ad-kptg", "开屏-跳过");
            dismiss();
        });
        // This must exist before loadAd runs, because the onADPresent callback reaches daojishi,
        // which adds its timer here.
        mCompositeDisposable = new CompositeDisposable();
        //开始加载广告，展示广告
        loadAd();
        //启动计时器
        jumpAfterTime();
    }

    /**
     * 启动到计时
     */
    private void daojishi() {
        isDaojishiTime = true;
        // Disposing the current timer stops the timeout timer, or an earlier countdown, so that
        // only one subscription decrements the shared delayTime.
        if (jumpDisposable != null) {
            jumpDisposable.dispose();
        }
        delayTime = 5;
        adDaojishiTv.setVisibility(View.VISIBLE);
        adDaojishiTv.setText(delayTime + "s | 跳过");
        // Trace: the text starts at "5s | 跳过". Ticks at 1 to 4 seconds show 4 down to 1. The fifth
        // tick brings delayTime to 0 and dismisses, about five seconds after the ad appears.
        jumpDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    delayTime -= 1;
                    if (delayTime > 0) {
                        adDaojishiTv.setText(delayTime + "s | 跳过");
                    } else { //到计时结束
                        dismiss();
                    }
                }, t -> {
                    t.printStackTrace();
                    dismiss();
                });
        mCompositeDisposable.add(jumpDisposable);
    }

    /**
     * 关闭时停止计时
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Disposes both timers, so no late tick calls dismiss() again after the popup has closed.
        mCompositeDisposable.clear();
    }

    /**
     * 启动超时计时器，广告未开始到计时时超时后关闭弹窗
     */
    private void jumpAfterTime() {
        // The interval equals the starting delayTime of 5, so ticks fall at 5, 10, 15, 20 and 25
        // seconds. delayTime reaches 0 on the fifth tick, so without an ad the popup closes about
        // 25 seconds after it opens.
        jumpDisposable = Observable.interval(delayTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    delayTime -= 1;
                    // Once the countdown has started, isDaojishiTime keeps this timer from closing
                    // the popup, because it shares delayTime with the countdown.
                    if (delayTime <= 0 && !isDaojishiTime) {//广告超时
                        dismiss();
                    }
                }, t -> {
                    t.printStackTrace();
                    if (!isDaojishiTime) {
                        dismiss();
                    }
                });
        mCompositeDisposable.add(jumpDisposable);
    }

    /**
     * 拉取并展示广点通开屏广告
     */
    private void loadAd() {
        // The skip TextView is passed to the SDK as well as getting its own click listener.
        splashAD = new SplashAD(activity, adDaojishiTv, appid, adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "onADDismissed");
                dismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "onNoAD");
                dismiss();
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "onADPresent");
                // The countdown starts only once the ad is actually shown; until then, only the
                // timeout timer or an SDK failure callback can close the popup.
                daojishi();
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                AppClient.onEvent("ad-kaiping", "开屏-点击");
            }

            @Override
            public void onADTick(long l) {
                Log.i(TAG, "onADTick");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }
        }, 0);
        //展示开屏广告
        splashAD.fetchAndShowIn(adRl);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.act_splash;
    }
}
