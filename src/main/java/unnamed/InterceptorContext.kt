package unnamed

import okhttp3.Request

/**
 * One call's state in RequestParamInterceptor: where each token store's values go (the
 * JWT_TOKEN_NAME header's HEAD, PATH or BODY), which stores reported their token expired after the
 * call, and the request as rebuilt.
 */
class InterceptorContext(
    val tokenLocations: MutableMap<CacheTokenStore, String>,
    val tokenStatus: MutableMap<CacheTokenStore, Boolean>,
    var request: Request
)
