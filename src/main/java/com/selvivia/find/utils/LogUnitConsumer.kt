/*
 * No-op success handler for the logging chain, whose result is Unit.
 */
package com.selvivia.find.utils

import io.reactivex.functions.Consumer

internal object LogUnitConsumer : Consumer<Unit> {

    override fun accept(t: Unit?) {

    }

}
