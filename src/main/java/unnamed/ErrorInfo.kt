/*
 * Holds an error code and message, printed as "code:message"; create sets the code to -1.
 */
package unnamed

class ErrorInfo(val errCode: Int, val errMsg: String) {
    override fun toString(): String {
        return "$errCode:$errMsg"
    }

    companion object {
        fun create(errMsg: String): ErrorInfo {
            return ErrorInfo(-1, errMsg)
        }
    }
}
