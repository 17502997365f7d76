/*
 * Resolves a device identifier and caches it in memory. getUdid first tries a reflective static
 * getUDID on a Build class, then the same method on the class named by BuildExNames, then a random
 * identifier kept in a multi-process MMKV store. A throwable ends the chain and leaves udid with
 * whatever it already held.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeStaticFun
import com.tencent.mmkv.MMKV
import okio.ByteString.Companion.decodeBase64
import java.util.UUID

object UdidProvider {

    private var udid: String = ""


    /**
     * 获取UDID
     * @return udid
     */
    fun getUdid(): String {
        // The cache check uses isNotEmpty, so an empty result is looked up again on the next call.
        if (udid.isNotEmpty()) { //已经取过值 直接返回
            return udid
        }
        try {
            val startTime = System.currentTimeMillis()
            udid = getUdidFromBuildClass()
            if (udid.isBlank()) {
                udid = getUdidFromService()
            }
            if (udid.isBlank()) {
                udid = getOrCreateCustomUdid()
            }
            val endTime = System.currentTimeMillis()
            Logger.d("HnInterceptorUtil", "getUDID:%s, time:%s", udid, endTime - startTime)
        } catch (throwable: Throwable) {
            Logger.e("HnInterceptorUtil", throwable, "getUDID error")
        }
        return udid
    }

    private fun getUdidFromService(): String {
        var udid = invokeStaticFun(BuildExNames.buildExClassName, "getUDID", arrayOf(), arrayOf()) as String?

        if (udid.isNullOrEmpty()) {
            udid = ""
        }
        return udid
    }

    private fun getUdidFromBuildClass(): String {
        var udid = invokeStaticFun("com.hihonor.android.os.Build", "getUDID", arrayOf(), arrayOf()) as String?
        if (udid.isNullOrEmpty()) {
            udid = ""
        }
        return udid
    }

    private fun getOrCreateCustomUdid(): String {
        var result: String? = ""
        try {
            val key = "CUSTOM_UUID_KEY"
            val kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "mmkv_device_key")
            result = kv.decodeString(key, "")
            if (result.isNullOrEmpty()) {
                // A new value is written only when it is non-empty, so later calls read it back
                // instead of generating another.
                result = UUID.randomUUID().toString().replace("-", "")
                    .decodeBase64()?.base64() ?: ""
                result.takeIf { it.isNotEmpty() }?.let { urlSafeUdid ->
                    kv.encode(key, urlSafeUdid)
                }
            }
        } catch (throwable: Throwable) {
            Logger.e("HnInterceptorUtil", throwable)
            // On a storage failure an empty string is returned; getUdid then has nothing cached
            // and tries the whole chain again on its next call.
            result = ""
        }
        return result ?: ""
    }
}
