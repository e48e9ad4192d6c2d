package com.selvivia.find.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The start: the host's part of a phone. Robolectric has created MyApp; this launches the
 * manifest's launcher activity, answers the permission request as a user tapping "allow", runs
 * the main looper in real time on a phone with its storage mounted, and starts, covers, brings back and ends activities as the system
 * would, until the game screen shows; then it lets the game screen run a few seconds.
 */
@RunWith(AppRunner::class)
class Start {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()

    private fun runLooper(millis: Long) {
        Thread.sleep(millis)
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) {
            println("=== no activity answers $intent")
            return
        }
        val cls = Class.forName(name) as Class<Activity>
        println("=== activity shows: ${cls.name}")
        val covered = stack.lastOrNull()
        covered?.pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(controller)
        covered?.stop()
        if (covered != null && covered.get().isFinishing) {
            covered.destroy()
            stack.remove(covered)
        }
        val activity = controller.get()
        if (activity is BridgeActivity) {
            val request = shadowOf(activity).lastRequestedPermission
            shadowOf(activity).nextStartedActivity // the system's permission dialog, answered here
            println("=== user allows: ${request.requestedPermissions.joinToString()}")
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
    }

    /** A finished activity on top goes away and the one beneath it comes back. */
    private fun settle() {
        val top = stack.lastOrNull() ?: return
        if (!top.get().isFinishing) return
        top.pause().stop().destroy()
        stack.remove(top)
        stack.lastOrNull()?.let {
            println("=== activity comes back: ${it.get().javaClass.name}")
            it.restart().resume()
        }
    }

    @Test
    fun start() {
        ShadowLog.stream = System.out
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        println("=== backend: ${System.getProperty("base.url")}")
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val deadline = System.currentTimeMillis() + 60_000
        while (stack.lastOrNull()?.get() !is AppActivity && System.currentTimeMillis() < deadline) {
            runLooper(20)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) launch(next) else settle()
        }
        check(stack.lastOrNull()?.get() is AppActivity) { "the game screen did not show" }
        repeat(150) { runLooper(20) }
        println("=== the game screen shows; the start ends")
    }
}
