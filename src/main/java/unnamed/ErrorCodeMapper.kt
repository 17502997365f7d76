/*
 * Maps three server response codes to the short codes "1", "2" and "4", and those codes to display
 * text; any other input maps to null.
 */
package unnamed

object ErrorCodeMapper {
    fun toErrorText(err: Any?) : String? {
        return when {
            err == "1" -> "未授权"
            err == "2" -> "未升级"
            err == "4" -> "未登录"
            else -> null
        }
    }

    fun toErrorCode(err: Any?) : String? {
        return when {
            err == ResponseCode.CODE_USER_NOT_LOGIN -> "4"
            err == ResponseCode.SERVER_VERSION_TOO_LOW -> "2"
            err == ResponseCode.CODE_NOT_AGREE_PRIVACY -> "1"
            else -> null
        }
    }
}
