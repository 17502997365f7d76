/*
 * Describes a card through string and version accessors plus a key property; only three members
 * have defaults.
 */
package unnamed

interface CardInfo4 {
    fun type(): String
    fun cardId(): String
    val cardKey: String
    /**
     * A type of "A" gives "A0".
     */
    fun adapterCardType(): String = this.type() + "0"
    fun appName(): String? = null
    fun packageName(): String?
    fun size(): String
    fun minVersion(): Long
    fun fingerPrint(): String?
    fun minAndroidApiLevel(): String?
    fun isAllowUpdateCard(): String?
    fun serviceId(): String?
    fun serviceName(): String?
    fun cardName(): String? = null
}
