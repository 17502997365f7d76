/*
 * Reports whether the system's blur feature is enabled, as a Function0 so it can back a lazy
 * value. A NoSuchMethodError, raised where the API is absent, yields false.
 */
package unnamed

import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 是否适配动态高斯模糊能力判断
 */
object BlurFeatureSupport : Function0<Boolean> {
    override fun invoke(): Boolean {
        return try {
            val isSupport = ImageUtils.getBlurFeatureEnabled()
            Logger.d("UiUtils", "isDeviceSupportBlur:$isSupport")
            isSupport
        } catch (error: NoSuchMethodError) {
            Logger.e("UiUtils", "rom not support blur feature api")
            false
        }
    }
}
