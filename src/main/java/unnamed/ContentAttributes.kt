package unnamed

/**
 * Attributes of a content item
 *
 */
interface ContentAttributes {
    /**
     * Get RequestId
     *
     * @return RequestId, empty by default
     */
    fun getRequestId(): String {
        // Every getter except getSessionId returns an empty string by default, so an implementer
        // must supply only the session id.
        return ""
    }

    /**
     * Get BannerUid
     *
     * @return BannerUid, empty by default
     */
    fun bannerUid(): String {
        return ""
    }

    /**
     * Get ServiceUid
     *
     * @return ServiceUid, empty by default
     */
    fun serviceUid(): String {
        return ""
    }

    /**
     * Get SessionId
     *
     * @return SessionId
     */
    fun getSessionId(): String

    /**
     * Get AlgoTraceId
     *
     * @return AlgoTraceId, empty by default
     */
    fun algoTraceId(): String {
        return ""
    }

    /**
     * Get AlgoId
     *
     * @return AlgoId, empty by default
     */
    fun algoId(): String {
        return ""
    }
}
