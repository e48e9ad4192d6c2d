/*
 * Shows a centered popup whose layout holds a banner ad. On creation it finds the adRl container
 * and has BannerAdTool load the banner for the given adId into it, so the view lookup must come
 * before the load.
 */
package com.selvivia.find.dialog

import android.app.Activity
import android.widget.FrameLayout

import com.selvivia.find.R
import com.selvivia.find.utils.ad.BannerAdTool
import com.lxj.xpopup.core.CenterPopupView

class GuoGuanRewardDialog(val activity: Activity, val adId: String) :
    CenterPopupView(activity) {

    private lateinit var mBannerAdTool: BannerAdTool
    private lateinit var adRl: FrameLayout

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_guoguan_reward
    }

    override fun onCreate() {
        super.onCreate()

        adRl = findViewById<FrameLayout>(R.id.adRl)
        mBannerAdTool = BannerAdTool(activity, adRl)
        mBannerAdTool.loadBannerAd(adId)
    }
}
