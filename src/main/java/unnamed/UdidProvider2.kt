/*
 * Caches a UDID read by reflectively calling a static getUDID; getUdid is only an alias of
 * loadUdid.
 */
package unnamed

import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.invokeStaticFun

object UdidProvider2 {

    private var udid = ""

    fun loadUdid(): String {
        // An empty cache, including after a failure or an empty result, makes every call retry the
        // lookup.
        if (udid.isNotEmpty()) {
            return udid
        }
        try {
            val time = System.currentTimeMillis()
            // A null result becomes an empty string; a non-String result throws, which the catch
            // below logs.
            udid = (invokeStaticFun(
                "com.hihonor.android.os.Build",
                "getUDID",
                arrayOf(), arrayOf()) ?: "") as String
            val time2 = System.currentTimeMillis()
            LogUtils.d("getUDID:%s, time:%s", udid, time2 - time)
        } catch (t: Throwable) {
            LogUtils.e("getUDID error %s", t.message)
        }
        return udid
    }

    fun getUdid(): String {
        return loadUdid()
    }
}
