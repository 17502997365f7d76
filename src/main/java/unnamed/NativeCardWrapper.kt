/*
 * Adapts a ServiceInfo2 to INativeCard by forwarding each card query to it, and keeps its own
 * optional name. cardKey and distPkgName are copied from the card when the wrapper is built. Both
 * are mutable, so reassigning them here does not change the wrapped card.
 */
package unnamed

import com.hihonor.batterycard.model.INativeCard

class NativeCardWrapper(private var name: String?, private val nativeCard: ServiceInfo2) :
    INativeCard {
    override var cardKey: String = nativeCard.cardKey
    override var distPkgName: String? = nativeCard.distPkgName

    fun getName(): String? = name

    fun getNativeCard() = nativeCard

    override fun cardId(): String = nativeCard.cardId()
    override fun packageName(): String? = nativeCard.packageName()
    override fun serviceId(): String? = nativeCard.serviceId()
    override fun cardName(): String? = nativeCard.cardName()
    override fun serviceName(): String? = nativeCard.serviceName()
    override fun size(): String = nativeCard.size()
    override fun minAndroidApiLevel(): String? = nativeCard.minAndroidApiLevel()
    override fun type(): String = nativeCard.type()
    override fun appName(): String? = nativeCard.appName()
    override fun nativeServiceType(): String? = nativeCard.nativeServiceType()
    override fun minVersion(): Long = nativeCard.minVersion()
}
