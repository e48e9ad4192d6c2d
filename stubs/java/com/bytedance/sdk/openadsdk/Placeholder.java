// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Shared helper of the stand-in: posts callbacks to the main looper and builds the
// placeholder view (a blue box with the white word 广告) that replaces a real ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class Placeholder {
    /** Interaction type reported by every placeholder ad: not a download ad. */
    static final int INTERACTION_TYPE = 2;
    /** Error code given when a load cannot be answered with an ad. */
    static final int ERROR_CODE = -1;

    private static final int BACKGROUND = 0xFF1565C0;

    private Placeholder() {
    }

    /** Runs the callback later on the main thread, never inside the caller's call. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * Returns why the slot cannot be served, or null when it can. A slot needs a code id.
     */
    static String checkSlot(AdSlot slot) {
        if (slot == null) {
            return "AdSlot is null";
        }
        String codeId = slot.getCodeId();
        if (codeId == null || codeId.isEmpty()) {
            return "AdSlot has no code id";
        }
        return null;
    }

    /**
     * A view filling its parent: one solid blue background with the white word 广告 centred.
     * Tapping it posts onTap.
     */
    static TextView newView(Context context, final Runnable onTap) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(BACKGROUND);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER);
        view.setText("广告");
        float density = context.getResources().getDisplayMetrics().density;
        view.setMinHeight((int) (48 * density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(onTap);
            }
        });
        return view;
    }
}
