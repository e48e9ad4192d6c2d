package com.selvivia.find

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonParser
import com.selvivia.find.start.AppRunner
import com.selvivia.find.utils.UpdateTool
import com.selvivia.find.utils.ad.AdUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.cocos2dx.javascript.AppActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs each test in the app as Robolectric creates it, on the stub backend (AppRunner), with the
 * computation scheduler's timers driven by the test; io work ends and the app's static state is
 * cleared after, so that no late response writes into the next test.
 */
@RunWith(AppRunner::class)
abstract class AppTest {
    val app: MyApp get() = RuntimeEnvironment.getApplication() as MyApp
    val timers = TestScheduler()
    private val io = Executors.newCachedThreadPool()

    private val sample = JsonParser.parseString(File("stubs/backend/data/com.selvivia.find/advertConfig.json").readText()).asJsonObject
    val samplePlatform: String = sample["platform"].asString
    val sampleAdInfo: String = sample["adInfo"].asString

    @Before
    fun driveTimersOnAMountedPhone() {
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun clearStatics() {
        io.shutdown()
        io.awaitTermination(10, TimeUnit.SECONDS)
        RxJavaPlugins.reset()
        for (name in listOf("adPlatformList", "adList")) {
            val field = AdUtils::class.java.getDeclaredField(name).apply { isAccessible = true }
            (field.get(AdUtils) as MutableList<*>).clear()
        }
        MyApp.gdtAdInfo = null
        UpdateTool.isDownLoading = false
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Lets background work (network, io) land on the main looper until cond holds. */
    fun idleUntil(cond: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in 10 s")
    }

    /** Moves the driven timers on by the given seconds, a second at a time. */
    fun advance(seconds: Long) {
        repeat(seconds.toInt()) {
            timers.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** The game screen with the sample ad config handed in by the game, its SDKs initialised. */
    fun gameScreen(): AppActivity {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        org.cocos2dx.javascript.AppClient.outAdInfo(samplePlatform, sampleAdInfo)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    inline fun <reified T : View> Activity.popups(): List<T> {
        val content = findViewById<ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<T>()
    }
}
