/*
 * Exercises the app's jobs under Robolectric against the stub backend. Each test builds real
 * activities, drives them through the AppClient calls the game would make, and waits with
 * idleUntil until network and io results have reached the main looper. Timing-bound steps move the
 * computation scheduler that AppTest replaces, one second per step, through advance. The
 * assertions read the view tree, started intents, the bridge's log tag, stored preferences and
 * what the shared backend received.
 */
package com.selvivia.find

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.ads.nativ.NativeExpressADView
import com.selvivia.find.bean.UpdateBean
import com.selvivia.find.dialog.GuoGuanRewardDialog
import com.selvivia.find.dialog.LoadProgressDialog
import com.selvivia.find.dialog.SplashDialog
import com.selvivia.find.dialog.SplashGdtDialog
import com.selvivia.find.dialog.UpdateVersionDialog
import com.selvivia.find.ext.excute
import com.selvivia.find.libs.StringUtils
import com.selvivia.find.libs.TTAdManagerHolder
import com.selvivia.find.net.ProgressSubscriber
import com.selvivia.find.start.AppRunner
import com.selvivia.find.ui.SplashActivity
import com.selvivia.find.utils.JsonResp
import com.selvivia.find.utils.LogToFile
import com.selvivia.find.utils.PublicUtils
import com.selvivia.find.utils.SpUtils
import com.selvivia.find.utils.Utils
import com.selvivia.find.utils.ad.AdUtils
import com.selvivia.find.utils.ad.AdVideoCallBack
import com.selvivia.find.utils.ad.BannerNativeTool
import com.selvivia.find.utils.ad.CsjFullScreenVideoAd
import com.selvivia.find.utils.ad.GdtFeedBigAd
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.AppClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** One test for each job of the app, through the app's own code as it joins it. */
class JobsTest : AppTest() {

    /**
     * Index 0 is the banner container and index 1 the feed container, in the order
     * AppActivity.onCreate adds them under the content view's first child.
     */
    private fun AppActivity.bottom(index: Int): FrameLayout =
        (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(index) as FrameLayout

    /**
     * The whole logged message must equal the script, as in adClose('tilijiahao'); a part of it
     * does not match.
     */
    private fun bridgeLog(script: String) =
        ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").any { it.msg == script }

    @Test
    fun appStartFetchesTheAdConfigAndWatchesActivities() {
        // No activity exists yet, so the config arrives from app start alone; the wait ends once
        // it is stored, and both stored strings must equal the sample file's platform and adInfo.
        idleUntil { SpUtils.getAdInfo() != null }
        assertEquals(samplePlatform, SpUtils.getAdPlatformInfo())
        assertEquals(sampleAdInfo, SpUtils.getAdInfo())
        assertSame(app, Utils.getApp())
        Robolectric.buildActivity(AppActivity::class.java).setup()
        // Building the game screen must leave an onActivityStarted line under the lifecycle tag,
        // which shows that activity starts are being watched.
        assertTrue(ShadowLog.getLogsForTag("---ActivityLifecycleCallbacks---").any { it.msg.startsWith("onActivityStarted: org.cocos2dx") })
    }

    @Test
    fun splashOpensTheGameScreenOnce() {
        // These permissions are granted before the splash is built, so no permission request has
        // to be answered by hand the way Start does.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { SpUtils.getAdInfo() != null }
        // Twenty driven seconds pass; exactly one AppActivity intent must be started in that span,
        // so a second start of the game screen fails the test.
        advance(20)
        val games = startedActivities().filter { it.component?.className == AppActivity::class.java.name }
        assertEquals(1, games.size)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun gameScreenHostsTheGameAndChecksForAnUpdate() {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        assertTrue(EventBus.getDefault().isRegistered(game))
        assertEquals(0, game.bottom(0).childCount)
        // The backend's update answer carries version 1.3.0 and gives a dialog with closeView
        // hidden, while a dialog built by hand from UpdateBean("1.3.0", "", "", "", 0) shows it.
        idleUntil { game.popups<UpdateVersionDialog>().isNotEmpty() }
        val dialog = game.popups<UpdateVersionDialog>().single()
        assertEquals("1.3.0", dialog.updateBean.version)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.closeView).visibility)
        val optional = UpdateVersionDialog(game, UpdateBean("1.3.0", "", "", "", 0))
        XPopup.Builder(game).asCustom(optional).show()
        assertEquals(View.VISIBLE, optional.findViewById<View>(R.id.closeView).visibility)
    }

    @Test
    fun appInfoCarriesAStablePhoneId() {
        val info = JSONObject(AppClient.getAppInfo())
        assertEquals("com.selvivia.find", info.getString("packageName"))
        assertEquals("1.2.0", info.getString("versionName"))
        val id = info.getString("imei")
        // The id must be neither empty nor "unknown"; its stability is checked both against MMKV
        // under AppClient.PHONE_ID and against a second getAppInfo call.
        assertTrue(id.isNotEmpty() && id != "unknown")
        assertEquals(id, MMKV.defaultMMKV().getString(AppClient.PHONE_ID, ""))
        assertEquals(id, JSONObject(AppClient.getAppInfo()).getString("imei"))
    }

    @Test
    fun outAdInfoStoresTheConfigAndInitsTheAdSdks() {
        // AppActivity is built first because its onAdInitEvent handler is what calls
        // AdUtils.initAdSDK.
        Robolectric.buildActivity(AppActivity::class.java).setup()
        // With this platform string and ad info, getOneAd("jili") gives id 945101, the tou SDK
        // reports ready and the gdt app id is 1101002.
        AppClient.outAdInfo("tou,5001001|gdt,1101002", "jili,1|tou,100,945101")
        assertEquals("jili,1|tou,100,945101", SpUtils.getAdInfo())
        assertEquals("945101", AdUtils.getOneAd("jili")!!.getRandomAdId())
        assertTrue(TTAdManagerHolder.isCanLoadCsjAd())
        assertEquals("1101002", MyApp.getGdtAppId())
    }

    @Test
    fun rewardVideoTellsTheGameWhenItCloses() {
        gameScreen()
        AppClient.showAd("""{"type":"jili","position":"tilijiahao"}""")
        // The test passes once the game's close script, sent through AppActivity.adClose for the
        // tilijiahao position, shows in the bridge log.
        idleUntil { bridgeLog("adClose('tilijiahao')") }
    }

    @Test
    fun bottomBannerShowsAndHides() {
        val game = gameScreen()
        AppClient.showBottomBanner()
        // Loading is asynchronous, so the test waits on the child count; hiding is checked at
        // once, because EventBus hands a MAIN event posted on the main thread straight to the
        // handler.
        idleUntil { game.bottom(0).childCount == 1 }
        assertEquals(View.VISIBLE, game.bottom(0).visibility)
        AppClient.hideBottomBanner()
        assertEquals(0, game.bottom(0).childCount)
        assertEquals(View.GONE, game.bottom(0).visibility)
    }

    @Test
    fun bigFeedAdShowsAndHideDialogDatuRemovesIt() {
        val game = gameScreen()
        AppClient.showAd("""{"type":"datu","position":"datu"}""")
        idleUntil { game.bottom(1).childCount == 1 }
        // This reaches onFeedBigAdEvent, the only handler that empties the feed container.
        AppClient.hideDialogDatu()
        assertEquals(0, game.bottom(1).childCount)
    }

    @Test
    fun openBrowserViewsTheUrl() {
        gameScreen()
        AppClient.openBrowser("https://example.com/help")
        // single() also fails if building the game screen started any other activity.
        val intent = startedActivities().single()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/help", intent.dataString)
    }

    @Test
    fun eventsAndPrintLogLandInTheDaysLogFile() {
        AppClient.onEvent("lijigengxin", "立即更新")
        AppClient.PrintLog("level 3 cleared")
        // The file is named by today's date as yyyy-MM-dd plus "-zclft.log" in external storage,
        // which AppTest mounts before each test.
        val file = File(Environment.getExternalStorageDirectory(), SimpleDateFormat("yyyy-MM-dd").format(Date()) + "-zclft.log")
        // Each line is written on its own io thread, so either may land first.
        idleUntil {
            file.exists() && file.readText().let {
                it.contains("level 3 cleared") && it.contains("---onEvent--- eventID: lijigengxin, label: 立即更新")
            }
        }
    }

    @Test
    fun hotSplashShowsAfterMoreThanAMinuteAway() {
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        AppClient.outAdInfo(samplePlatform, sampleAdInfo)
        val game = controller.get()
        // Popups left from startup, such as the update dialog, are dismissed so the counts below
        // start at zero.
        game.popups<BasePopupView>().forEach { it.dismiss() }
        controller.pause().stop().restart().resume()
        assertEquals(0, game.popups<BasePopupView>().size)
        controller.pause().stop()
        // With the private lastTime field set 61 000 ms back, the next return shows exactly one
        // splash popup of either kind, while the quick return above showed none.
        MyApp::class.java.getDeclaredField("lastTime").apply { isAccessible = true }.set(app, System.currentTimeMillis() - 61_000)
        controller.restart().resume()
        assertEquals(1, game.popups<SplashDialog>().size + game.popups<SplashGdtDialog>().size)
    }

    @Test
    fun updateDialogDownloadsTheApkAndOpensTheInstaller() {
        val game = gameScreen()
        idleUntil { game.popups<UpdateVersionDialog>().isNotEmpty() }
        val dialog = game.popups<UpdateVersionDialog>().single()
        val apk = File(Environment.getExternalStorageDirectory(), "Download/v1.3.0.apk")
        // The final assertion proves the download overwrote this file with the backend's
        // v1.3.0.apk.
        File("target/resources.ap_").copyTo(apk.apply { parentFile.mkdirs() }, true) // an apk of version 1.2.0 under the new name
        dialog.findViewById<View>(R.id.updateTv).performClick()
        val installs = ArrayList<Intent>()
        // startedActivities drains the queue, so each poll's intents are kept here; the install
        // intent must carry the package-archive MIME type set by ApkInstallTools.
        idleUntil { installs.addAll(startedActivities()); installs.isNotEmpty() }
        assertEquals("application/vnd.android.package-archive", installs.single().type)
        // The progress label must read full once the download is done.
        assertEquals("已下载： 100%", dialog.findViewById<TextView>(R.id.progressTv).text.toString())
        assertEquals(File("stubs/backend/data/com.selvivia.find/v1.3.0.apk").readText(), apk.readText())
    }

    @Test
    fun phoneInfoReachesTheBackend() {
        // The backend is shared across tests, so counting uploads before the build keeps earlier
        // tests' uploads out of the check.
        val before = AppRunner.BACKEND.phoneDetails().size
        Robolectric.buildActivity(AppActivity::class.java).setup()
        idleUntil { AppRunner.BACKEND.phoneDetails().size > before }
        val upload = AppRunner.BACKEND.phoneDetails().last()
        val info = JSONObject(AppClient.getAppInfo())
        assertEquals(info.getString("imei"), upload["imei"])
        assertEquals("com.selvivia.find", upload["packageName"])
        assertEquals("1.2.0", upload["versionName"])
        // channelName carries the build flavor.
        assertEquals(BuildConfig.FLAVOR, upload["channelName"])
    }

    @Test
    fun adToolsShowTheirAds() {
        val game = gameScreen()
        val banner = FrameLayout(game)
        // Ad ids are passed straight to the tools here, without going through the stored config.
        BannerNativeTool(game, banner).loadAd("945001")
        val feed = FrameLayout(game)
        GdtFeedBigAd(game, MyApp.getGdtAppId(), "6001", feed, "datu")
        var closed = false
        CsjFullScreenVideoAd(game, object : AdVideoCallBack {
            override fun onADLoad() {}
            override fun onError() {}
            override fun onADShow() {}
            override fun onADClick() {}
            override fun onSkippedVideo() {}
            override fun onVideoComplete() {}
            override fun onADClose() { closed = true }
        }).loadFullscreenVideo("946001")
        val reward = GuoGuanRewardDialog(game, "945301")
        XPopup.Builder(game).asCustom(reward).show()
        // One wait covers all four results: the full-screen video closed, one banner view, a
        // NativeExpressADView first in the feed frame and one view in the reward dialog's adRl.
        idleUntil { closed && banner.childCount == 1 && feed.getChildAt(0) is NativeExpressADView &&
                reward.findViewById<FrameLayout>(R.id.adRl).childCount == 1 }
        val loading = LoadProgressDialog(game)
        loading.show()
        // The loading dialog's tip text is checked right after show, with no wait.
        assertEquals("加载中，请稍后...", loading.tipTextView.text.toString())
    }

    @Test
    fun helpersKeepValuesAndFormat() {
        // The audio status reads 0 before anything has been saved.
        assertEquals(0, SpUtils.getGameAudioStatus())
        SpUtils.saveGameAudioStatus(1)
        assertEquals(1, SpUtils.getGameAudioStatus())
        SpUtils.saveAdPriceConfig("""{"banner_price":1.5,"big_price":2.0,"click_price":0.1}""")
        assertEquals(1.5, app.getAdPriceConfig()!!.banner_price, 0.0)
        assertEquals("1.5 KB", StringUtils.bytesToHuman(1536))
        // dip2px adds 0.5 before truncating, so 10 dp at density 1.5 gives 15.5, which becomes 15.
        assertEquals((10 * app.resources.displayMetrics.density + 0.5f).toInt(), PublicUtils.dip2px(app, 10f))
        assertTrue(JsonResp(1000, "ok", "").success())
        LogToFile.savePhoneId("id-42")
        // The saved id is read back inside idleUntil, because the save may finish later.
        idleUntil { LogToFile.readPhoneId() == "id-42" }
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val got = ArrayList<String>()
        // A one-item Observable run through excute with a ProgressSubscriber bound to the activity
        // must deliver "done" to onSuccess exactly once.
        Observable.just("done").excute(object : ProgressSubscriber<String>(activity) {
            override fun onSuccess(retData: String) { got.add(retData) }
        })
        idleUntil { got == listOf("done") }
    }
}
