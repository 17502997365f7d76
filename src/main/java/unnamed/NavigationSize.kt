/*
 * Translates the widget grid sizes 2x4, 2x2 and 1x2 to the codes M, S and XS and back. toCode
 * turns any other input into "error", while toSize falls back to 2x4.
 */
package unnamed

enum class NavigationSize(code: String?, val value: String) {
    NORMAL("2x4", "M"),
    SMALL("2x2", "S"),
    XSMALL("1x2","XS"),
    ERROR(null, "error");

    companion object {
        fun toCode(size: String?): String {
            return when (size) {
                "2x4" -> NORMAL.value
                "2x2" -> SMALL.value
                "1x2" -> XSMALL.value
                else -> ERROR.value
            }
        }

        fun toSize(size: String): String =
            when (size) {
                NORMAL.value -> "2x4"
                SMALL.value -> "2x2"
                XSMALL.value -> "1x2"
                else -> "2x4"
            }

    }

}
