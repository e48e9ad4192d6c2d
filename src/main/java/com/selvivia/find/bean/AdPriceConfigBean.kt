/*
 * Holds banner, big and click prices as doubles.
 */
package com.selvivia.find.bean

class AdPriceConfigBean( val banner_price: Double,
                         val big_price: Double,
                         val click_price: Double) {
}
