package unnamed

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The open screens that depend on the signed-in account, oldest first: each registers when it is
 * created and unregisters when it is destroyed. When the account goes away (sign-out, unbinding,
 * a refused sign-in or the child-mode dialog) every one of them is finished.
 */
object AccountSession {

    @JvmStatic
    val instance: AccountSession
        get() = this

    private val activities = CopyOnWriteArrayList<Activity>()

    @JvmStatic
    fun register(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    @JvmStatic
    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    /** The screen registered last, or null when none is open. */
    fun topActivity(): Activity? = activities.lastOrNull()

    fun getCachedItems(): List<Activity> = activities.toList()

    /** Finishes every registered screen and forgets them. */
    @JvmStatic
    fun clear() {
        val open = activities.toList()
        activities.clear()
        open.forEach { if (!it.isFinishing) it.finish() }
    }

    fun clearCache() = clear()

    fun clearAccount() = clear()

    fun onDialogFinished() = clear()
}
