/*
 * Error handler for RxJava chains that prints the stack trace and ignores null.
 */
package com.selvivia.find.utils

import io.reactivex.functions.Consumer

internal object LogErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }

}
