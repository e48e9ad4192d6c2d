/*
 * Shows a toast through ToastUtils, silently skipping null or empty messages.
 */
package com.selvivia.find.utils

import android.text.TextUtils
import com.hjq.toast.ToastUtils

class ToastLib {
    companion object {
        @JvmStatic
        fun showToast(msg: String?) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg)
            }
        }
    }
}
