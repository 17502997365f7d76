/*
 * Pairs an integer code with a message; createError uses code -1, and toString prints
 * code:message.
 */
package unnamed

class ErrorInfo2(val code: Int, val errMsg: String) {
    override fun toString(): String {
        return "$code:$errMsg"
    }

    companion object {
        fun createError(errMsg: String) = ErrorInfo2(-1, errMsg)
    }

}
