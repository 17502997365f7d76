package unnamed

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

/** The JSON bodies that the content-tag service's response interceptor puts back into a response. */
object ResponseBodyFactory {
    private val JSON = "application/json; charset=utf-8".toMediaType()

    @JvmStatic
    fun fromString(json: String): ResponseBody = json.toResponseBody(JSON)
}
