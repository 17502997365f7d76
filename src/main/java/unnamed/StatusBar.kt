/*
 * Returns this activity's status bar height, as reported by BarUtils.
 */
package unnamed

import android.app.Activity
import com.hihonor.servicecore.utils.BarUtils

/**
 * 计算状态栏高度
 */
fun Activity.statusBarHeight(): Int {
    return BarUtils.getStatusBarHeight(this)
}
