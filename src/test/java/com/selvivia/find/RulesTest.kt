/*
 * Robolectric tests that pin down the app's rules and their edge cases: ad config parsing and
 * weighted id choice, the update check, phone id selection, event labels, HTTP error mapping, and
 * the timing of the loading dialog, splash countdowns and permission denial. Each test first sets
 * state through SpUtils, MMKV, files or Robolectric shadows. It then calls the app code and checks
 * only what can be seen from outside: text, started activities, toasts, log lines and dialogs. The
 * timed tests step the clock with the helpers advance and idleUntil inherited from AppTest, so
 * each countdown value here counts steps of advance.
 */
package com.selvivia.find

import android.Manifest
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.selvivia.find.bean.UpdateBean
import com.selvivia.find.dialog.LoadProgressDialog
import com.selvivia.find.dialog.SplashDialog
import com.selvivia.find.dialog.SplashGdtDialog
import com.lxj.xpopup.XPopup
import com.selvivia.find.net.HttpSimpleSubscriber
import com.selvivia.find.net.HttpStatus
import com.selvivia.find.start.AppRunner
import com.selvivia.find.ui.SplashActivity
import com.selvivia.find.utils.LogToFile
import com.selvivia.find.utils.PublicUtils
import com.selvivia.find.utils.SpUtils
import com.selvivia.find.utils.UpdateTool
import com.selvivia.find.utils.ad.AdUtils
import com.tencent.mmkv.MMKV
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.AppClient
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The rules, branches and error paths the jobs rest on. */
class RulesTest : AppTest() {

    @Test
    fun adConfigParsingSkipsBadLinesAndHonoursStatusAndWeights() {
        SpUtils.saveAdPlatformInfo("tou,5001001|gdt,1101001")
        // The first line has no name and status, so it is skipped. Each other line is name,status,
        // then children written as platform,weight,ids. In banner, the two children with weight 0
        // and the one with weight 100 test the weighted choice.
        SpUtils.saveAdInfo("broken line\nkaiping_off,0|tou,100,1\nkaiping,1|tou,100,2\nbanner,1|tou,0,10|gdt,0,11|tou,100,12")
        assertEquals(listOf("tou", "gdt"), AdUtils.getAdPlatformList().map { it.name })
        assertEquals(listOf("kaiping_off", "kaiping", "banner"), AdUtils.getAdList().map { it.name })
        // The config holds a kaiping ad with status 1 and weight 100, yet the test expects
        // getSplashAd to give null for it.
        assertNull(AdUtils.getSplashAd())
        // The banner weights are 0, 0 and 100, so all 20 draws must land on the last child and
        // give id 12.
        repeat(20) { assertEquals("12", AdUtils.getBottemBannerAd()!!.getRandomAdId()) }
        assertNull(AdUtils.getOneAd(""))
    }

    @Test
    fun randomAdIdIsTrimmedAndNullWhenThereIsNone() {
        // An empty id list gives null rather than throwing.
        assertNull(AdChildEntity("tou", 100, emptyList()).getRandomAdId())
        assertEquals("887001", AdChildEntity("tou", 100, listOf(" 887001 ")).getRandomAdId())
        // Both trimmed ids may come out. The test only checks that every draw is one of them.
        repeat(20) { assertTrue(AdChildEntity("tou", 100, listOf("1 ", " 2")).getRandomAdId() in setOf("1", "2")) }
    }

    @Test
    fun updateIsNeededOnlyForANewerVersionOutsideTheBlackList() {
        assertTrue(PublicUtils.isNeedUpdate("", "1.3.0"))
        assertTrue(PublicUtils.isNeedUpdate(null, "1.2.0.1"))
        assertFalse(PublicUtils.isNeedUpdate("", "1.2.0"))
        assertFalse(PublicUtils.isNeedUpdate("", "1.1.9"))
        // A part that is not a number, such as x, gives false instead of an exception.
        assertFalse(PublicUtils.isNeedUpdate("", "1.x.0"))
        // Empty entries in the list block nothing.
        assertTrue(PublicUtils.isNeedUpdate("other,,", "1.3.0"))
        assertFalse(PublicUtils.isNeedUpdate("other,zclft_toutiao2", "1.3.0"))
        // Raising the installed versionName changes both answers below. So the version is read at
        // call time, not held from before.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.4.0"
        assertFalse(PublicUtils.isNeedUpdate("", "1.3.0"))
        assertEquals("1.4.0", JSONObject(AppClient.getAppInfo()).getString("versionName"))
    }

    @Test
    fun phoneIdSkipsInvalidValuesInOrderAndIsKept() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val phone = shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java))
        phone.setImei(0, "862000000000002")
        phone.setImei(1, "862000000000001")
        phone.setDeviceId("unknown")
        phone.setPhoneCount(2)
        // The stored id and the file id hold the two rejected spellings, unknown and unknow. The
        // device id is also unknown, so only the IMEIs are left.
        MMKV.defaultMMKV().putString(AppClient.PHONE_ID, "unknown")
        File(Environment.getExternalStorageDirectory(), ".zclft_id").writeText("unknow")
        // The test expects the slot 1 IMEI, not the slot 0 one. The chosen value is then written
        // back to MMKV under PHONE_ID.
        assertEquals("862000000000001", JSONObject(AppClient.getAppInfo()).getString("imei"))
        assertEquals("862000000000001", MMKV.defaultMMKV().getString(AppClient.PHONE_ID, ""))
        // With the stored id cleared, a valid file id wins over both IMEIs and is kept in turn. So
        // the file comes before the IMEIs in the lookup order.
        MMKV.defaultMMKV().putString(AppClient.PHONE_ID, "")
        File(Environment.getExternalStorageDirectory(), ".zclft_id").writeText("file-id")
        assertEquals("file-id", JSONObject(AppClient.getAppInfo()).getString("imei"))
        assertEquals("file-id", MMKV.defaultMMKV().getString(AppClient.PHONE_ID, ""))
    }

    @Test
    fun labelsAreFoundByEventId() {
        assertEquals("体力加号", AppClient.getLabelByEventId("tilijiahao"))
        // A suffix is not stripped: an id with no exact entry comes back unchanged, as does any
        // unknown id.
        assertEquals("tilijiahao_2", AppClient.getLabelByEventId("tilijiahao_2"))
        assertEquals("每日奖励-开启宝箱", AppClient.getLabelByEventId("day_kaiqibaoxian"))
        assertEquals("体力不足-视频", AppClient.getLabelByEventId("tilibuzu"))
        assertEquals("other", AppClient.getLabelByEventId("other"))
    }

    @Test
    fun httpErrorsGetTheirMessagesAndAFailingSuccessIsReported() {
        val failures = ArrayList<String>()
        var finished = 0
        // onSuccess throws on purpose, so the test can check that a crash in the success handler
        // turns into a failure report.
        val subscriber = object : HttpSimpleSubscriber<String>() {
            override fun onSuccess(retData: String) { throw IllegalStateException("bad $retData") }
            override fun onFailure(errorCode: Int, msg: String) { failures.add("$errorCode $msg") }
            override fun onFinish() { finished++ }
        }
        subscriber.onError(UnknownHostException("h"))
        subscriber.onError(SocketTimeoutException("t"))
        subscriber.onError(ConnectException("c"))
        // Any other exception passes on its own message. When that message is null, the generic
        // fallback text is used, as the next call shows.
        subscriber.onError(RuntimeException("boom"))
        subscriber.onError(RuntimeException())
        // onNext delivers the data and catches the throw from onSuccess. It reports
        // HttpStatus.ERROR with the exception's message.
        subscriber.onNext("data")
        assertEquals(listOf("1 网络连接失败，请检查网络...", "1 网络连接超时，请稍后再试...", "1 网络连接失败，请稍后再试...",
            "1 boom", "1 请求失败，请稍后再试...", "${HttpStatus.ERROR} bad data"), failures)
        // Each of the five onError calls runs onFinish once. The failed onNext adds a failure but
        // no sixth finish.
        assertEquals(5, finished)
    }

    @Test
    fun loadingDialogIgnoresBackForTenSeconds() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        var backs = 0
        // The timer runs on the IO scheduler. Swapping that for trampoline makes its work run on
        // the test thread, where advance can drive it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val dialog = LoadProgressDialog(activity, "等一下")
        dialog.setLoadPbBackPressed(object : com.selvivia.find.dialog.ILoadPbBackPressed { override fun onBackPressed() { backs++ } })
        dialog.show()
        assertEquals("等一下", dialog.tipTextView.text.toString())
        advance(9)
        // Before the 10th step, back is passed to the listener but the dialog stays open.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        advance(1)
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
        // The listener hears both presses, the ignored one and the one that closes the dialog.
        assertEquals(2, backs)
    }

    private fun splashWithCsjAd(): ActivityController<SplashActivity> {
        SpUtils.saveAdPlatformInfo("tou,5001001")
        SpUtils.saveAdInfo("kaiping,1|tou,100,887001")
        AdUtils.getAdPlatformList()
        AdUtils.getAdList()
        // All permissions are granted up front, so the splash goes straight to the ad countdown.
        // The denial test below grants none.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The countdown label only becomes visible once the placeholder splash ad has loaded.
        idleUntil { splash.get().findViewById<View>(R.id.adDaojishiTv).visibility == View.VISIBLE }
        return splash
    }

    /**
     * Counts the started intents aimed at the game activity. Tests use it to check that exactly
     * one jump happened.
     */
    private fun gameScreensStarted() = startedActivities().count { it.component?.className == AppActivity::class.java.name }

    @Test
    fun splashCountsDownAndJumpsOnceWhenSkipped() {
        val splash = splashWithCsjAd()
        val label = splash.get().findViewById<TextView>(R.id.adDaojishiTv)
        assertEquals("5s | 跳过", label.text.toString())
        advance(2)
        // Each step of advance takes one off the count: 5 becomes 3 after two steps.
        assertEquals("3s | 跳过", label.text.toString())
        label.performClick()
        // A pause and resume after the skip must not start the game a second time. That is why the
        // count below is exactly 1 even after 10 more steps.
        splash.pause().resume()
        advance(10)
        assertEquals(1, gameScreensStarted())
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun splashJumpsWhenTheCountdownEnds() {
        val splash = splashWithCsjAd().get()
        // The count starts at 5, so after 4 steps nothing has started, and the 5th step triggers
        // the jump.
        advance(4)
        assertEquals(0, gameScreensStarted())
        advance(1)
        assertEquals(1, gameScreensStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun hotSplashDialogsStopCountingWhenSkipped() {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // Sets the platform and ad config the same way the game side would, before the dialogs are
        // built.
        AppClient.outAdInfo("tou,5001001|gdt,1101001", "kaiping,1|tou,100,887001")
        for (dialog in listOf(SplashDialog(game, "887001"), SplashGdtDialog(game, "1101001", "3001"))) {
            XPopup.Builder(game).asCustom(dialog).show()
            val label = dialog.findViewById<TextView>(R.id.adDaojishiTv)
            idleUntil { label.visibility == View.VISIBLE }
            label.performClick()
            // After a skip the label freezes: two steps later it still shows the starting 5s.
            advance(2)
            assertEquals("5s | 跳过", label.text.toString())
        }
    }

    @Test
    fun deniedPermissionsAskToOpenSettingsOrQuit() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var bridgeIntent: android.content.Intent? = null
        // With no permissions granted, the splash asks for them through the permission library's
        // BridgeActivity. The test waits for that intent so it can build the bridge and answer the
        // request.
        idleUntil { bridgeIntent = startedActivities().firstOrNull { it.component?.className == BridgeActivity::class.java.name }; bridgeIntent != null }
        val bridge = Robolectric.buildActivity(BridgeActivity::class.java, bridgeIntent).setup().get()
        val request = shadowOf(bridge).lastRequestedPermission
        // Every requested permission is denied in one result.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("去设置", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        // The negative button offers the settings. The positive one quits: the splash finishes and
        // no game screen starts even after 10 more steps.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        advance(1)
        assertTrue(splash.isFinishing)
        advance(10)
        assertEquals(0, gameScreensStarted())
    }

    @Test
    fun updateToolWaitsForARunningDownloadAndNeedsStorage() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val bean = UpdateBean("1.3.0", "", AppRunner.BACKEND.baseUrl() + "files/com.selvivia.find/v1.3.0.apk", "", 0)
        // While a download is flagged as running, update only shows a toast and starts nothing
        // new.
        UpdateTool.isDownLoading = true
        UpdateTool.update(activity, bean)
        assertEquals("下载中，请稍后~", ShadowToast.getTextOfLatestToast())
        UpdateTool.isDownLoading = false
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        UpdateTool.update(activity, bean)
        // Without mounted storage, update refuses and the flag stays false.
        assertFalse(UpdateTool.isDownLoading)
    }

    @Test
    fun emptyCallsAndMissingAdsShowNothing() {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // The jili line gives a weight but no ad id. The quan ad uses gdt, which is missing from
        // the platform list of one.
        AppClient.outAdInfo("tou,5001001", "jili,1|tou,100\nquan,1|gdt,100,1")
        // Its result is dropped here, and the check below expects no started activities after the
        // ad and browser calls.
        startedActivities()
        AppClient.showAd("")
        AppClient.openBrowser("")
        AppClient.showAd("""{"type":"jili","position":"jili"}""")
        AppClient.showAd("""{"type":"quanping","position":"quan"}""")
        AppClient.showAd("""{"type":"jili","position":"nowhere"}""")
        // Idling the main looper runs any posted work before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(startedActivities().isEmpty())
        val said = ShadowLog.getLogsForTag(AppActivity.TAG).map { it.msg }
        // Each unserved request is logged with its type and position, or with its type and
        // platform. No dialog opens and nothing is sent back through the JavaScript bridge.
        assertTrue(said.containsAll(listOf("no ad for jili jili", "no tool for quanping on gdt", "no ad for jili nowhere")))
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty())
    }
}
