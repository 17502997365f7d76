package unnamed

/**
 * Fixed descriptor for the icon service card. Every value is constant, and cardKey stays "-999" in
 * this class. nativeServiceType therefore also returns "-999", and minVersion is 0.
 */
class IconServiceCardInfo() : ServiceInfo {
    private var cardKey = "-999"
    private var cardDescription = ""
    private var distPkgName: String? = ""

    override fun getCardKey(): String { return this.cardKey }

    override fun getDistPkgName(): String? { return this.distPkgName }

    override fun packageName(): String { return "com.hihonor.hiboard" }

    override fun cardId(): String { return "icon_service_card" }

    override fun cardName(): String { return "Icon_Service_Card" }

    override fun appName(): String { return "" }

    override fun nativeServiceType(): String { return getCardKey() }

    override fun serviceName(): String { return "Icon_Service_Card" }

    override fun size(): String { return "M" }

    override fun serviceId(): String { return "" }

    override fun type(): String { return "1" }

    override fun minAndroidApiLevel(): String { return "" }

    override fun minVersion(): Long { return 0 }
}
