// Stand-in for Umeng's game agent: Umeng's game SDK is not served (the analytics jar is), so
// onEvent hands on to MobclickAgent.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
