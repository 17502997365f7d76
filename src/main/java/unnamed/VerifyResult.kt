package unnamed

/**
 * The outcome of checking that a jump can be made: code 0 is success, any other code names the
 * failure that message describes.
 */
data class VerifyResult(
    var code: Int,
    var message: String? = null,
) {
    val isSuccess: Boolean get() = code == 0
}
