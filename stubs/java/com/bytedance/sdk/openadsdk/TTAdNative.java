// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Loader: instead of fetching an ad it answers with one placeholder ad (express loads with a
// list of one), or with onError when the slot has no code id. Every answer is posted to the
// main looper, never given inside the load call. Nothing times out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** The answer comes at once (posted), so the timeout never elapses. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        if (listener == null || refused(slot, listener::onError)) {
            return;
        }
        final TTSplashAd ad = new TTSplashAd(context);
        Placeholder.post(() -> listener.onSplashAdLoad(ad));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        if (listener == null || refused(slot, listener::onError)) {
            return;
        }
        final TTBannerAd ad = new TTBannerAd(context);
        Placeholder.post(() -> listener.onBannerAdLoad(ad));
    }

    /** Posts onFullScreenVideoAdLoad, then onFullScreenVideoCached. */
    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        if (listener == null || refused(slot, listener::onError)) {
            return;
        }
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        Placeholder.post(() -> listener.onFullScreenVideoAdLoad(ad));
        Placeholder.post(listener::onFullScreenVideoCached);
    }

    /** Posts onRewardVideoAdLoad, then onRewardVideoCached. */
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (listener == null || refused(slot, listener::onError)) {
            return;
        }
        String name = slot.getRewardName();
        final TTRewardVideoAd ad = new TTRewardVideoAd(slot.getRewardAmount(), name == null ? "" : name);
        Placeholder.post(() -> listener.onRewardVideoAdLoad(ad));
        Placeholder.post(listener::onRewardVideoCached);
    }

    private void loadExpress(AdSlot slot, final NativeExpressAdListener listener) {
        if (listener == null || refused(slot, listener::onError)) {
            return;
        }
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        ads.add(new TTNativeExpressAd(context,
                slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
        Placeholder.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    /** Posts onError and answers true when the slot can't be served. */
    private static boolean refused(AdSlot slot, ErrorListener listener) {
        final String error = Placeholder.checkSlot(slot);
        if (error == null) {
            return false;
        }
        Placeholder.post(() -> listener.onError(Placeholder.ERROR_CODE, error));
        return true;
    }
}
