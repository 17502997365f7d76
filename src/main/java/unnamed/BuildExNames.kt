/*
 * Holds the BuildEx class name, built by inserting DeviceUtils' vendor string into a fixed package
 * path.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils

/**
 * 按设备厂商拼接的 BuildEx 类名。
 */
object BuildExNames {

    @JvmStatic
    var buildExClassName = "com.${DeviceUtils.EM_VENDOR}.android.os.BuildEx"

}
