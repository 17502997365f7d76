package unnamed

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import com.hihonor.servicecore.utils.LogUtils
import java.net.Inet4Address
import java.net.NetworkInterface

object NetworkUtils2 {

    @SuppressLint("MissingPermission")
    fun getNetworkIp(context: Context?): String? {
        // A null context or a missing connectivity service gives the placeholder address at once.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "0.0.0.0"
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    try {
                        // This scans every network interface, not only the mobile one, and returns
                        // the first non-loopback IPv4 address. IPv6 addresses are skipped, and
                        // finding none falls through to the placeholder.
                        val enNetI = NetworkInterface
                            .getNetworkInterfaces()
                        while (enNetI.hasMoreElements()) {
                            val intf = enNetI.nextElement()
                            val enumIpAddr = intf
                                .inetAddresses
                            while (enumIpAddr.hasMoreElements()) {
                                val mInetAddress = enumIpAddr
                                    .nextElement()
                                if (!mInetAddress
                                        .isLoopbackAddress && mInetAddress is Inet4Address
                                ) {
                                    return mInetAddress.hostAddress
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        LogUtils.e("taskReportTag getNetworkIp error message : " + e.message)
                    }
                }
                ConnectivityManager.TYPE_WIFI -> {
                    val manager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE)
                    if (manager is WifiManager) {
                        // WifiManager reports the address as a packed int, which getIp turns into
                        // dotted text.
                        return getIp(manager.connectionInfo.ipAddress)
                    }
                }
                else -> {
                }
            }
        }
        return "0.0.0.0"
    }

    /**
     * Returns true only when the package's meta-data holds the key with the value true. A null
     * package name, a missing key or an unknown package gives false.
     */
    fun readMetaDataBoolean(mContext: Context, packageName: String?, meteDataKey: String): Boolean {
        var meteDataValue: Boolean? = null
        try {
            val appInfo = packageName?.let {
                mContext.packageManager.getApplicationInfo(
                    it,
                    PackageManager.GET_META_DATA
                )
            }
            appInfo?.metaData?.let {
                meteDataValue = it.getBoolean(meteDataKey)
            }
            LogUtils.d("taskReportTag   meteDataValue = $meteDataValue")
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e("taskReportTag  get metaData failed! The reason is $e")
        }
        return meteDataValue != null && meteDataValue == true
    }

    fun requestProvider(
        mContext: Context?,
        uri: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        // A null context, an unresolved provider or a null reply each give null. Exceptions from
        // the call are logged and also give null, and only that path logs "back null".
        var client: ContentProviderClient? = null
        try {
            client = mContext?.contentResolver?.acquireUnstableContentProviderClient(
                Uri.parse(uri)
            )
            val bundle = client?.call(method, arg, extras)
            LogUtils.d("requestProvider back bundle=$bundle")
            return bundle
        } catch (e: Exception) {
            LogUtils.e("requestProvider error : $e")
        } finally {
            // This also runs after the return inside try, so an acquired unstable client is
            // released in every case.
            client?.close()
        }

        LogUtils.w("requestProvider back null")
        return null
    }

    /**
     * Reads the int as four bytes, lowest byte first: 0x0100A8C0 gives 192.168.0.1.
     */
    fun getIp(ip: Int): String {
        return ((ip) and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF)
    }
}
