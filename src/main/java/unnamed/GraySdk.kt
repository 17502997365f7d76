/*
 * Keeps one process-wide gray flag and weak references to created activities. init hooks the
 * lifecycle callbacks, each started activity's decor view gets the current flag, and setGray
 * repaints every live tracked activity. Activities created before init are not tracked.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Grays out every activity of the process while the remote "is_gray" config asks for it: init
 * registers for the activities' creation, setGray applies the state to the live ones.
 */
class GraySdk private constructor() {
    private var gray = false
    private val activities = ArrayList<java.lang.ref.WeakReference<Activity>>()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(java.lang.ref.WeakReference(activity))
            }

            override fun onActivityStarted(activity: Activity) {
                // Applying the flag here as well gives each newly started activity the current
                // state.
                GrayViewUtils.setGray(activity.window?.decorView, gray)
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // The sweep also drops references whose activity was already collected, so the
                // list does not keep growing.
                activities.removeAll { it.get() == null || it.get() == activity }
            }
        })
    }

    fun setGray(gray: Boolean) {
        this.gray = gray
        activities.mapNotNull { it.get() }.forEach { GrayViewUtils.setGray(it.window?.decorView, gray) }
    }

    fun isGray(): Boolean = gray

    companion object {
        /**
         * The lazy delegate builds the single instance on first use and, by Kotlin's default,
         * synchronises that first creation.
         */
        private val sdk by lazy { GraySdk() }

        fun getInstance(): GraySdk = sdk
    }
}
