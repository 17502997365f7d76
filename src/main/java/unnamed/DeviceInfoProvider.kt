/*
 * Collects device, security and app attributes into a DeviceInfo and serializes it to a JSON
 * string with Moshi. It also exposes a cached support flag and the SSID of the current Wi-Fi
 * connection.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.hihonor.express.utils.taskreport.DeviceInfo
import com.hihonor.secure.android.common.detect.DetectUtil
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.RomUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object DeviceInfoProvider {
    private const val CERT_RESULT = "1"

    /**
     * Computed once on first access and cached after that, so later ROM or version checks are not
     * repeated.
     */
    val isSupported: Boolean by lazy {
        !RomUtils.isRom8() && !DeviceUtils.isLowMagicVersion()
    }

    /**
     * A separate JVM name keeps this function from clashing with the property getter of the same
     * name.
     */
    @JvmName("isSupportedCall")
    fun isSupported(): Boolean = isSupported

    fun getCurrentWifiSsid(): String {
        val wifiMgr = AppContext.globalContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiMgr.connectionInfo
        return wifiInfo.ssid
    }

    fun getDeviceInfoJson(): String {
        val deviceInfo = DeviceInfo()
        deviceInfo.udid = HnInterceptorUtil.instance.getUdidValue()
        // Root and proxy detection results are stored as the strings "1" or "0", not as booleans.
        deviceInfo.rootStatus = if (DetectUtil.isRooted()) "1" else "0"
        deviceInfo.proxyStatus =
            if (DetectUtil.isProxy(AppContext.globalContext.applicationContext)) "1" else "0"
        deviceInfo.pkgName = AppUtils.getPackageInfo().packageName
        deviceInfo.deviceCategory = Build.DEVICE
        deviceInfo.appVersion = AppUtils.APP_VERSION_NAME
        // This field is always set to the same constant, "1".
        deviceInfo.certResult = CERT_RESULT
        deviceInfo.wifiSSID = getCurrentWifiSsid()
        // A new Moshi instance is built on every call, with the reflective Kotlin adapter added
        // after the built-in adapters.
        val jsonAdapter =
            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                .adapter(DeviceInfo::class.java)
        return jsonAdapter.toJson(deviceInfo)
    }
}
