package unnamed

import com.hihonor.servicecore.utils.DeviceUtils

/**
 * buildex相关引用类名
 *
 */
var buildExClassName = "com.${DeviceUtils.EM_VENDOR}.android.os.BuildEx"
