/*
 * Extension helpers that subscribe an Observable so upstream work runs on the io scheduler and
 * callbacks arrive on the Android main thread. One variant also ties the subscription to an
 * activity's CompositeDisposable. There is also a TextView fake-bold helper.
 */
@file:JvmName("CommonExtKt")

package com.selvivia.find.ext

import android.text.TextPaint
import android.widget.TextView

import com.selvivia.find.base.BaseActivity
import com.selvivia.find.net.HttpSimpleSubscriber
import com.selvivia.find.net.ProgressSubscriber

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//此方法用来管理RxJava的发射和消费线程，可统一切换线程
fun <T> Observable<T>.execute(subscribe: HttpSimpleSubscriber<T>) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscribe)
}

//按照统一规则，使RxJava订阅关系的生命周期和Activity一致
//此方法用来管理RxJava的发射和消费线程，可统一切换线程
fun <T> Observable<T>.execute(subscribe: HttpSimpleSubscriber<T>, activity: BaseActivity?) {
    // Runs after subscribe(), because onSubscribe stores mDisposable during that call; if it or
    // activity is null, nothing is tracked.
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscribe)
    //此处管理RxJava的生命周期
    subscribe.mDisposable?.let { activity?.mCompositeDisposable?.add(it) }
}

// 展示加载进度
fun <T> Observable<T>.excute(subscribe: ProgressSubscriber<T>) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscribe)
}

/**
 * Sets fake bold on this view's own TextPaint, so it affects all of its text.
 */
fun TextView.blod() {
    val paint: TextPaint = this.getPaint()
    paint.setFakeBoldText(true)
}
