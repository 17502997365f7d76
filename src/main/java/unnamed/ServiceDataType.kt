package unnamed

/**
 * The kind of a removed quick service, stored as its code in FastService.serviceDataType; 0 stands
 * for none of them.
 */
enum class ServiceDataType(val code: Int) {
    SERVICE_DATA_TYPE_NORMAL(1),
    SERVICE_DATA_TYPE_BANNER(2),
    SERVICE_DATA_TYPE_APP_ICON(3);

    /** The code, under the names that other callers use. */
    val value: Int
        get() = code

    fun getDataTypeCode(): Int = code
}
