/*
 * Reads the integer resource config_hiboardMode from the androidhnext package. It returns null
 * when resources are missing, the resource is not found, or anything is thrown.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object HiBoardConfigReader {

    fun getHiBoardMode(): Int? {
        return try {
            val resources = AppContext.application.resources ?: return null
            val resourceId = resources.getIdentifier(
                "config_hiboardMode",
                "integer",
                "androidhnext"
            )

            // getIdentifier returns 0 when no such resource exists.
            if (resourceId != 0) {
                resources.getInteger(resourceId)
            } else {
                null
            }
        } catch (e: Throwable) {
            Logger.w("LiteOSUtil", "getHiBoardOverlayCfg: $e")
            null
        }
    }
}
