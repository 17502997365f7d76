/*
 * Describes a fixed service card using constant values; nativeServiceType returns cardKey, so both
 * give "-999", and minVersion is 0.
 */
package unnamed

class IconServiceCardInfo() : ServiceInfo2 {
    override val cardKey = "-999"
    private var cardDescription = ""
    /**
     * The only mutable override, which starts as an empty string rather than null.
     */
    override var distPkgName: String? = ""

    override fun packageName(): String { return "com.hihonor.hiboard" }

    override fun cardId(): String { return "icon_service_card" }

    override fun cardName(): String { return "Icon_Service_Card" }

    override fun appName(): String { return "" }

    override fun nativeServiceType(): String { return cardKey }

    override fun serviceName(): String { return "Icon_Service_Card" }

    override fun size(): String { return "M" }

    override fun serviceId(): String { return "" }

    override fun type(): String { return "1" }

    override fun minAndroidApiLevel(): String { return "" }

    override fun minVersion(): Long { return 0 }

    override fun fingerPrint(): String? = null

    override fun isAllowUpdateCard(): String? = null
}
