package unnamed

/**
 * 荣耀OAID信息，honorOaId 为 "undefined" 时表示尚未获取
 *
 */
data class HonorOaIdInfo(
    var honorOaId: String = "undefined",
    var limit: Boolean = false,
) {
    /**
     * The default "undefined" doubles as the not-yet-fetched marker; the comparison is an exact
     * string match.
     */
    fun isUndefined(): Boolean {
        return honorOaId == "undefined"
    }
}
