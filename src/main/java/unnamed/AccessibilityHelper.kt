/*
 * Decides whether accessibility is on and helps a view gain accessibility focus.
 * refreshAccessibilityState stores the result of isAccessibilityOpen in accessibilityEnabled, so
 * other code can read it without a Context. postFocusEvent re-posts itself on the view every 100
 * ms until the view has accessibility focus or a shared retry budget runs out.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object AccessibilityHelper {
    /**
     * All postFocusEvent chains share this counter, so two views retrying at once draw on one
     * budget of 10.
     */
    private var focusRetryCount = AtomicInteger(0)
    var accessibilityEnabled = AtomicBoolean(false)
        private set
    /**
     * Read on first use and then kept for the life of the process, so a later change of user is
     * not picked up.
     */
    val currentUserId: Int by lazy {
        HnFrameworkUtils.getCurrentUser()
    }

    /**
     *刷新无障碍打开状态
     */
    fun refreshAccessibilityState(context: Context?) {
        accessibilityEnabled.set(isAccessibilityOpen(context))
    }

    /**
     *检查无障碍是否打开
     */
    @SuppressLint("ServiceCast")
    fun isAccessibilityOpen(context: Context?): Boolean {
        var openAccessibility = false
        if (context == null) {
            return false
        }
        // In this branch AccessibilityManager.isEnabled decides. In the other, the per-user
        // setting is read with a default of 0, and only the value 1 counts as on.
        if (DeviceUtils.isLowMagicVersion) {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            openAccessibility = manager.isEnabled
        } else {
            val cr: ContentResolver = context.contentResolver
            val value = HnFrameworkUtils.getIntForUser(
                cr,
                "accessibility_screenreader_enabled",
                0,
                currentUserId
            )
            if (value == 1) {
                openAccessibility = true
            }
        }
        Logger.d("AccessibilityManager", "AccessibilityManager  openAccessibility:$openAccessibility")
        return openAccessibility
    }

    /**
     *延时向控件发送聚焦事件，控件未获得无障碍焦点时最多重试10次
     *@param view 需要获得无障碍聚焦的控件
     */
    fun postFocusEvent(view: View) {
        view.postDelayed({
            Logger.d(
                "AccessibilityManager",
                "sendAccessibilityEventViewFocused view:$view isAccessibilityFocused:${view.isAccessibilityFocused}"
            )
            // Example: a view that never gains focus gets 10 events, one per 100 ms check, and the
            // eleventh check resets the counter.
            if (!view.isAccessibilityFocused && focusRetryCount.get() < 10) {
                focusRetryCount.incrementAndGet()
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                postFocusEvent(view)
            } else {
                focusRetryCount = AtomicInteger(0)
            }
        }, 100L)
    }
}
