package com.selvivia.find.base

import android.app.Activity
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the app's activities without holding them past their end.
 */
class AppManager private constructor() {

    private val activities: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap())

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    companion object {
        private val manager = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = manager
    }
}
