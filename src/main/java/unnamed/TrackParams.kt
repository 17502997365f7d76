package unnamed

/**
 * Extra tracking values that an express page hands to ExpressUtils.buildTrackParams, kept in the
 * order they were put. A key that was never put reads as an empty string.
 */
class TrackParams {

    private val params = LinkedHashMap<String, String>()

    /** A null value is not put: the key then reads as an empty string. */
    fun put(key: String, value: String?) {
        if (value != null) {
            params[key] = value
        }
    }

    fun addParams(key: String, value: String?) = put(key, value)

    fun getString(key: String): String = params[key] ?: ""

    fun getStringReturnNotNull(key: String): String = params[key] ?: ""
}
