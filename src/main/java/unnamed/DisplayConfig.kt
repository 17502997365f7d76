package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData

/**
 * Global mutable settings. scaleFactor stays 0 until assigned.
 */
object DisplayConfig {
    //联动适配的包名白名单
    val packageNames = arrayListOf("com.hihonor.hiboard")

    //适配方式
    // value=1 比例方式
    var minVersion = 1

    //缩放比例
    @SuppressLint("AvoidOneofPara")
    var scaleFactor = 0f

    //默认比例，异常可使用
    @SuppressLint("AvoidOneofPara")
    var defaultScale = 1.0f

    // The multi-line display state that DeviceConfig keeps, read here by the page views.
    fun isShowMultiLine(): Boolean = DeviceConfig.isShowMultiLine()

    fun getShowMultiLine(): LiveData<Boolean> = DeviceConfig.getShowMultiLine()

    fun isApiAtLeast38(): Boolean = DeviceConfig.isApiAtLeast38
}
