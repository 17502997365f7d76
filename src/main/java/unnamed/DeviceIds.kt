/*
 * Mutable holder for three optional identifiers, all null by default; toString prints each,
 * showing null when unset.
 */
package unnamed

class DeviceIds(
        var udId: String? = null, var oaId: String? = null,var uid: String? = null) {
    fun getOaid(): String? {
        return oaId
    }
    fun getUDid(): String? {
        return udId
    }
    override fun toString(): String {
        return "udid: $udId oaid: $oaId uid: $uid"
    }
}
