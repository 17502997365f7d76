/*
 * Moshi JSON model holding an optional serviceKey, null when absent.
 */
package unnamed

import com.squareup.moshi.Json

data class NativeParam2(
    @field:Json(name = "serviceKey")
    val serviceKey: String? = null,
) {
    override fun toString(): String = "NativeParam(serviceKey=$serviceKey)"
}
