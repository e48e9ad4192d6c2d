/*
 * Notified when a rewarded video closes, receiving its ad position.
 */
package com.selvivia.find.utils.ad

interface RewardVideoCompleteBack {
    fun adClose(eventId:String)

}
