package unnamed

/**
 * The answer of HnAuthHelper.loginWithChannel: the login state and its result code, or a timeout.
 */
interface AccountRestService {
    fun onResult(loginState: Boolean, resultCode: Int)

    fun timeout()
}
