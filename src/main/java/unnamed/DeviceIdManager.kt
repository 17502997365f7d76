package unnamed

import android.content.Context

/**
 * The device's ids for trackers and the tag SDK: the UDID, the Honor OAID (with the listeners told
 * when a fetch changes it) and the HOS device UUID.
 */
object DeviceIdManager {

    val udid: String
        get() = UdidProvider.getUdid()

    val honorOaId: String
        get() = HonorOaIdManager.cachedOaId

    val oaidListeners: MutableList<(String) -> Unit>
        get() = HonorOaIdManager.oaidListeners

    fun getUuid(context: Context): String? = LazyProviderHolder.getCountryName(context)
}
