// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// An express (template) ad: render() posts onRenderSuccess with a placeholder box, then
// onAdShow; tapping the box posts onAdClicked. It is not a download ad and has no dislike
// control, so the download and dislike callbacks are never called.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TTNativeExpressAd {
    private final Context context;
    private final float width;
    private final float height;
    private View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** There is only one placeholder, so nothing slides. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onRenderSuccess(view, width, height) with the slot's express size, then
     * onAdShow(view, type), to the listener set when they run. The view is the same each time.
     */
    public void render() {
        Placeholder.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onRenderSuccess(getView(), width, height);
            }
        });
        Placeholder.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow(getView(), Placeholder.INTERACTION_TYPE);
            }
        });
    }

    public int getInteractionType() {
        return Placeholder.INTERACTION_TYPE;
    }

    /** Never called: the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** A small fixed list of reasons. */
    public List<FilterWord> getFilterWords() {
        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("不感兴趣"));
        words.add(new FilterWord("重复出现"));
        words.add(new FilterWord("内容质量差"));
        return words;
    }

    /** Never shown: the placeholder has no dislike control. */
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    /** Never called: the placeholder has no dislike control. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Drops the listener, so callbacks still posted call nothing. */
    public void destroy() {
        listener = null;
    }

    private View getView() {
        if (view == null) {
            view = Placeholder.newView(context, () -> {
                ExpressAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdClicked(view, Placeholder.INTERACTION_TYPE);
                }
            });
        }
        return view;
    }
}
