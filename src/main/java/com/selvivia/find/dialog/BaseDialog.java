/*
 * A base Dialog that defaults to the app's dialog style, dims the window behind it to 0.7 once
 * created, ignores the back key, and gathers Rx subscriptions from subclasses so that dismiss()
 * can cancel them all.
 */
package com.selvivia.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.selvivia.find.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseDialog extends Dialog {
    private CompositeDisposable mCompositeDisposable;

    protected void addDisposable(Disposable disposable) {
        // The container is created only on first use, so dismiss() has to null-check it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public BaseDialog(Context context) {
        super(context, R.style.AppBaseDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setDimAmount(0.7f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mCompositeDisposable != null) {
            // clear() disposes the held subscriptions but leaves the container usable for a dialog
            // that is shown again.
            mCompositeDisposable.clear();
        }
    }

    /**
     * 返回键不可关闭
     */
    @Override
    public void onBackPressed() {
    }
}
