package unnamed

/**
 * The texts and keys of a service card (ServiceCard): its key, its position label, its badge, and
 * the id and name of the service behind it. Only the key has no default.
 */
interface CardTextProvider {
    val cardKey: String

    val index: String
        get() = ""

    val badgeText: String
        get() = ""

    fun serviceId(): String = ""

    fun serviceName(): String = ""
}
