/*
 * Decides how many cards may be shown and publishes that number through a singleton's LiveData.
 * The number is 10 by default and 12 on larger screens. Callers run resetCount on the main thread,
 * and observers of countData receive each result.
 */
package unnamed

import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.extension.screenDirection

/**
 * Description 数量管理器
 */
class CountManager private constructor() {
    /**
     * Created on first access and holds MAX_DEFAULT_COUNT until resetCount runs.
     */
    val countData: MutableLiveData<Int> by lazy {
        MutableLiveData(MAX_DEFAULT_COUNT)
    }

    /**
     * Description 设置数据返回张数
     *
     * @return 返回张数
     */
    fun resetCount(): Int {
        // Required because assigning countData.value is only allowed on the main thread.
        ThreadUtil.checkMainThread("resetCount")
        var resetNum = MAX_DEFAULT_COUNT
        val host = ServiceCardHost.getInstance()
        // 如果使用宽屏布局， 平板横屏最多显示12张，其余最多显示10张
        if (host.layoutFactory.isEnabled()) {
            val isPad = DeviceUtils.isPad()
            // 获取屏幕方向异常时按横屏处理
            val isLandscape = try {
                host.application?.screenDirection() == Configuration.ORIENTATION_LANDSCAPE
            } catch (e: Exception) {
                true
            }
            // Example: under the wide layout, a pad in portrait keeps 10, the same pad in
            // landscape gets 12, and a phone always gets 10.
            if (isPad && isLandscape) {
                resetNum = MAX_PAD_COUNT
            }
        } else if (DeviceUtils.isOpenTahitiOrPad()) {
            // 折叠屏和平板形态，窄屏布局最多显示12张
            resetNum = MAX_PAD_COUNT
        }
        // Set even when the number is unchanged, so observers are notified on every call.
        countData.value = resetNum
        return resetNum
    }

    object SingletonHolder {
        private val instance = CountManager()
        fun getInstance() = instance
    }

    companion object {
        const val MAX_DEFAULT_COUNT = 10
        const val MAX_PAD_COUNT = 12
        fun getInstance() = SingletonHolder.getInstance()

        /**
         * JvmName keeps this getter's JVM name apart from getInstance() above, which would
         * otherwise clash.
         */
        val instance: CountManager
            @JvmName("instanceValue") get() = getInstance()
    }
}
