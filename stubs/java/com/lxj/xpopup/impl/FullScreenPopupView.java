// Stand-in for the XPopup library's full-screen popup: the library is not served, so this popup
// fills the activity's content view with its layout.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
    }
}
