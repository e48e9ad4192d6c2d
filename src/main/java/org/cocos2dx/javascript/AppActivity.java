/*
 * Hosts the game screen and answers EventBus events on the main thread, mostly by loading ads into
 * two bottom containers or showing popups. Every ad request first passes adIdOf, which takes the
 * id from the configured entry and drops requests with no entry or an uninitialised SDK. The
 * entry's name ("tou" or "gdt") then picks the SDK, and the requested type picks the tool. At
 * creation it also asks the backend about an update and uploads the app info. Reward-video closes
 * are reported back to the game's JavaScript on the GL thread.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.selvivia.find.AdChildEntity;
import com.selvivia.find.MyApp;
import com.selvivia.find.bean.RespResult;
import com.selvivia.find.bean.UpdateBean;
import com.selvivia.find.dialog.GuoGuanRewardDialog;
import com.selvivia.find.dialog.SplashDialog;
import com.selvivia.find.dialog.SplashGdtDialog;
import com.selvivia.find.dialog.UpdateVersionDialog;
import com.selvivia.find.event.AdInitEvent;
import com.selvivia.find.event.BannerAdEvent;
import com.selvivia.find.event.FeedBigAdEvent;
import com.selvivia.find.event.KaipingAdEvent;
import com.selvivia.find.event.OpenBrowserEvent;
import com.selvivia.find.event.ShowAdEvent;
import com.selvivia.find.ext.CommonExtKt;
import com.selvivia.find.libs.TTAdManagerHolder;
import com.selvivia.find.net.AppApi;
import com.selvivia.find.net.HttpSimpleSubscriber;
import com.selvivia.find.net.HttpStatus;
import com.selvivia.find.net.RetrofitFactory;
import com.selvivia.find.utils.LogUtils;
import com.selvivia.find.utils.PublicUtils;
import com.selvivia.find.utils.ad.AdUtils;
import com.selvivia.find.utils.ad.BannerAdTool;
import com.selvivia.find.utils.ad.BannerGdtAdTool;
import com.selvivia.find.utils.ad.CsjFeedBigAd;
import com.selvivia.find.utils.ad.FullScreenVideoAdTool;
import com.selvivia.find.utils.ad.GdtFeedBigAd;
import com.selvivia.find.utils.ad.RewardVideoAdTool;
import com.selvivia.find.utils.ad.RewardVideoCompleteBack;
import com.selvivia.find.utils.ad.RewardVideoGdtAdTool;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 游戏页面：承载游戏，执行游戏通过 AppClient 发来的调用
 */
public class AppActivity extends Cocos2dxActivity implements RewardVideoCompleteBack {
    public static final String TAG = "---AppActivity---";

    //底部banner广告容器
    private FrameLayout bannerContainer;
    //底部大图信息流广告容器
    private FrameLayout feedContainer;
    /**
     * Created on the first "tou" banner and reused after that; a "gdt" banner only flips its
     * setShowGdt flag.
     */
    private BannerAdTool bannerAdTool;
    /**
     * At most one of these two feed tools is non-null, since releaseFeedBigAd clears both before
     * one is set; they are kept so the next datu request, code 2 or onDestroy can release them.
     */
    private CsjFeedBigAd csjFeedBigAd;
    private GdtFeedBigAd gdtFeedBigAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner container is added before the feed container, so the feed container draws
        // above it where they overlap; both sit at the bottom with wrap-content height.
        bannerContainer = addBottomContainer();
        feedContainer = addBottomContainer();
        // Registered only once the containers exist, because the handlers write into them.
        EventBus.getDefault().register(this);
        // Both are network calls that answer later; an update dialog, if one is needed, pops up
        // over the game.
        checkUpdate();
        uploadPhoneInfo();
    }

    private FrameLayout addBottomContainer() {
        FrameLayout container = new FrameLayout(this);
        // mFrameLayout comes from Cocos2dxActivity; onCreate calls this only after super.onCreate.
        mFrameLayout.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return container;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The held feed ad is released before the Cocos teardown in super.onDestroy.
        releaseFeedBigAd();
        super.onDestroy();
    }

    private void showPopup(BasePopupView popup) {
        new XPopup.Builder(this).asCustom(popup).show();
    }

    /**
     * The entry's id, or null (logged) when the entry is missing or a CSJ entry finds the SDK not
     * initialised.
     */
    private String adIdOf(AdChildEntity ad, String what) {
        String adId = ad == null ? null : ad.getRandomAdId();
        if (TextUtils.isEmpty(adId)) {
            LogUtils.Companion.i(TAG, "no ad for " + what);
            return null;
        }
        // ad cannot be null here, because a null ad gives a null adId, which has already returned.
        // Only names containing "tou" are checked against the SDK's init flag; every other name
        // passes.
        if (ad.getName().contains("tou") && !TTAdManagerHolder.isCanLoadCsjAd()) {
            LogUtils.Companion.i(TAG, "csj not initialised, no ad for " + what);
            return null;
        }
        return adId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdInitEvent(AdInitEvent event) {
        AdUtils.INSTANCE.initAdSDK();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAdEvent(ShowAdEvent event) {
        String type;
        String position;
        try {
            // Malformed JSON logs and drops the request; missing keys become "" through optString
            // instead of failing here.
            JSONObject json = new JSONObject(event.getJsonStr());
            type = json.optString("type");
            position = json.optString("position");
        } catch (Exception e) {
            LogUtils.Companion.e(TAG, "showAd json: " + e.getMessage());
            return;
        }
        // The entry is looked up by position alone; type only picks the tool below.
        AdChildEntity ad = AdUtils.INSTANCE.getOneAd(position);
        String adId = adIdOf(ad, type + " " + position);
        if (adId == null) {
            return;
        }
        boolean csj = ad.getName().contains("tou");
        // A name containing both "tou" and "gdt" counts as csj, because gdt is only tested when
        // csj is false.
        boolean gdt = !csj && ad.getName().contains("gdt");
        // Only these pairs load anything: jili with csj or gdt, quanping with csj, datu with
        // either, guoguan with csj; for example, quanping on a "gdt" entry falls through to the
        // log at the end.
        if ("jili".equals(type) && csj) {
            // This activity is the completion callback on both reward paths, so a close reaches
            // adClose below.
            new RewardVideoAdTool(this).loadAd(adId, position, this);
        } else if ("jili".equals(type) && gdt) {
            new RewardVideoGdtAdTool(this, MyApp.Companion.getGdtAppId(), adId, position).setRewardVideoCompleteBack(this);
        } else if ("quanping".equals(type) && csj) {
            new FullScreenVideoAdTool(this).loadAd(adId);
        } else if ("datu".equals(type) && (csj || gdt)) {
            // Clearing both held tools first means a second datu request replaces the earlier tool
            // and does not hold two.
            releaseFeedBigAd();
            if (csj) {
                csjFeedBigAd = new CsjFeedBigAd(this, feedContainer);
                csjFeedBigAd.loadAd(adId);
            } else {
                gdtFeedBigAd = new GdtFeedBigAd(this, MyApp.Companion.getGdtAppId(), adId, feedContainer, position);
            }
        } else if ("guoguan".equals(type) && csj) {
            showPopup(new GuoGuanRewardDialog(this, adId));
        } else {
            LogUtils.Companion.i(TAG, "no tool for " + type + " on " + ad.getName());
        }
    }

    /**
     * 激励视频关闭，通知游戏
     */
    @Override
    public void adClose(String eventId) {
        // Script must run on the GL thread, so the call is queued there; for example, eventId
        // tilijiahao evaluates adClose('tilijiahao').
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("adClose('" + eventId + "')"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerAdEvent(BannerAdEvent event) {
        // Code 2 removes and hides the banner; every other code asks for one.
        if (event.getCode() == 2) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        AdChildEntity ad = AdUtils.INSTANCE.getBottemBannerAd();
        String adId = adIdOf(ad, "banner");
        if (adId == null) {
            return;
        }
        if (ad.getName().contains("tou")) {
            if (bannerAdTool == null) {
                bannerAdTool = new BannerAdTool(this, bannerContainer);
            }
            bannerAdTool.setShowGdt(false);
            bannerAdTool.loadBannerAd(adId);
        } else if (ad.getName().contains("gdt")) {
            // Only an existing tou tool is flagged; a gdt banner never creates one, and it gets a
            // fresh BannerGdtAdTool in the same container each time.
            if (bannerAdTool != null) {
                bannerAdTool.setShowGdt(true);
            }
            new BannerGdtAdTool(this, bannerContainer).loadBannerAd(adId);
        }
    }

    /**
     * Each field is nulled after release, so repeat calls from a new datu, code 2 or onDestroy
     * release nothing twice.
     */
    private void releaseFeedBigAd() {
        if (csjFeedBigAd != null) {
            csjFeedBigAd.release();
            csjFeedBigAd = null;
        }
        if (gdtFeedBigAd != null) {
            gdtFeedBigAd.release();
            gdtFeedBigAd = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBigAdEvent(FeedBigAdEvent event) {
        // Only code 2 acts: the tool is released, then the container is emptied, so no view the
        // tool left behind stays.
        if (event.getCode() == 2) {
            releaseFeedBigAd();
            feedContainer.removeAllViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenBrowserEvent(OpenBrowserEvent event) {
        // If no installed app can view the URL, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl())));
    }

    /**
     * 热启动开屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKaipingAdEvent(KaipingAdEvent event) {
        AdChildEntity ad = AdUtils.INSTANCE.getSplashAd();
        String adId = adIdOf(ad, "kaiping");
        if (adId == null) {
            return;
        }
        // A name with neither "tou" nor "gdt" passes adIdOf but shows nothing.
        if (ad.getName().contains("tou")) {
            showPopup(new SplashDialog(this, adId));
        } else if (ad.getName().contains("gdt")) {
            showPopup(new SplashGdtDialog(this, MyApp.Companion.getGdtAppId(), adId));
        }
    }

    private void checkUpdate() {
        AppApi api = RetrofitFactory.instance().commonApi();
        // Only onSuccess is overridden, so failures take HttpSimpleSubscriber's own path; the
        // popup is shown from the callback with AppActivity.this as host.
        CommonExtKt.execute(api.update(getPackageName()), new HttpSimpleSubscriber<RespResult<UpdateBean>>() {
            @Override
            public void onSuccess(RespResult<UpdateBean> retData) {
                UpdateBean bean = retData.getData();
                if (retData.getCode() == HttpStatus.SUCCESS && bean != null
                        && PublicUtils.isNeedUpdate(bean.getBlack(), bean.getVersion())) {
                    showPopup(new UpdateVersionDialog(AppActivity.this, bean));
                }
            }
        });
    }

    private void uploadPhoneInfo() {
        Map<String, String> map = new HashMap<>();
        try {
            // Every value is flattened to its optString text, so the number 3 becomes "3". If the
            // JSON fails to parse, the map stays empty and the upload still goes out.
            JSONObject info = new JSONObject(AppClient.getAppInfo());
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, info.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The backend's answer is only logged.
        CommonExtKt.execute(RetrofitFactory.instance().commonApi().uploadPhoneInfo(map), new HttpSimpleSubscriber<RespResult<String>>() {
            @Override
            public void onSuccess(RespResult<String> retData) {
                LogUtils.Companion.i(TAG, "uploadPhoneInfo: " + retData.getCode() + " " + retData.getMessage());
            }
        });
    }
}
