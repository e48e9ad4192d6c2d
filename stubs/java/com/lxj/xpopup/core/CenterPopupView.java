// Stand-in for the XPopup library's centred popup: the library is not served, so this shows its
// layout centred on a dim #80000000 background.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    @Override
    protected void addImplView(View inner) {
        ViewGroup.LayoutParams p = inner.getLayoutParams();
        LayoutParams lp = p != null ? new LayoutParams(p.width, p.height)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(inner, lp);
    }
}
