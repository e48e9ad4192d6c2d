// Stand-in for the ad SDK, which needs a network ad service that cannot run here.
// Base for an app-made dislike dialog: a plain Dialog. The placeholder ads never show it.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
