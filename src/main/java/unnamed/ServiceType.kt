/*
 * Maps service kinds to their string codes.
 */
package unnamed

enum class ServiceType(val code: String) {
    /**
     * 普通接入端类型
     */
    REMOTE("0"),

    /**
     * 氛围服务类型
     */
    COMMERCIAL("1"),

    /**
     * YOYO接入类型
     */
    YOYO("2");

    companion object {

        /**
         * Searches the constants in order. An unknown code such as "3" gives null instead of
         * throwing.
         */
        fun fromCode(value: String): ServiceType? {
            return ServiceType.values().firstOrNull {
                it.code == value
            }
        }
    }
}
