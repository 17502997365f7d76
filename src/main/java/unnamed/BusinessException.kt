/*
 * Exception carrying a nullable error code, with errorMessage as its message.
 */
package unnamed

class BusinessException(
    /**
     * 错误码
     */
    val errorCode: String?,
    val errorMessage: String?,
) : Exception(errorMessage) {

    companion object
}
