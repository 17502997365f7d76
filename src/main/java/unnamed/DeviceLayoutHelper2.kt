/*
 * Base for column-count logic, where the pad and landscape checks each run once, on the first read
 * of their lazy flag.
 */
package unnamed

import android.content.Context
import kotlin.Lazy

/** 处理特殊设备列数 */
abstract class DeviceLayoutHelper2 {

    /** 是否平板 */
    val padFlag: kotlin.Lazy<Boolean> = lazy(PadDeviceCheck)

    /** 是否支持横向 */
    val landScapeFlag: kotlin.Lazy<Boolean> =
        lazy(LandScapeDeviceCheck)

    abstract fun resolveColumnCount(context: Context?): Int
}
