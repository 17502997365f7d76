package unnamed

/**
 * Honor oaId 信息
 *
 * @property honorOaId 广告id
 * @property limit 限制广告追踪
 */
data class HonorOaIdInfo(
    var honorOaId: String = "undefined",
    var limit: Boolean = false,
) {
    /**
     * Compares with the default, so a freshly constructed instance counts as undefined.
     */
    fun isUndefined(): Boolean {
        return honorOaId == "undefined"
    }
}
