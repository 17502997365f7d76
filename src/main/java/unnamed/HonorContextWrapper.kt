/*
 * Wraps a Context so that activity launches go through a remembered Activity with slide
 * animations. When no usable Activity is held, launches fall back to the wrapped context. Until
 * setActivity has been called, every startActivity call takes that plain path.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.hihonor.servicecore.utils.LogUtils
import java.lang.ref.WeakReference

class HonorContextWrapper(private val baseContext: Context) : ContextWrapper(baseContext) {

    /**
     * Held weakly so the wrapper does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun setActivity(activity: Activity) {
        if (activityRef?.get() != activity) {
            activityRef = WeakReference(activity)
        }
    }

    override fun startActivity(intent: Intent?) {
        if (activityRef?.get() == null || activityRef?.get()?.isFinishing == true) {
            super.startActivity(intent)
            return
        }
        val activity = activityRef?.get()
        var started = false
        // Reads the reference again. If it was cleared since the check above, started stays false
        // and the plain path below runs.
        activity?.let {
            val targetIntent = intent
                ?: it.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            WechatUtils.startActivitySafely(
                it,
                targetIntent,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            LogUtils.d("HonorContext->startActivity with animation to %s", targetIntent?.component?.shortClassName)
            started = true
        }
        if (!started) {
            super.startActivity(intent)
        }
    }
}
