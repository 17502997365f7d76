/*
 * Adds a suppressed exception natively on SDK 19 or newer, otherwise through the parent helper.
 */
package unnamed

internal open class SuppressionHelper : ExceptionHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // An unknown SDK version counts as new enough.
    fun isAtLeastSdk(version: Int): Boolean {
        val sdkVersion = ReflectSdkVersion.sdkVersion
        return sdkVersion == null || sdkVersion >= version
    }

    object ReflectSdkVersion {
        @JvmField
        val sdkVersion: Int? = try {
            // SDK_INT is read by reflection once; any failure, a non-Int, or a value of zero or
            // below leaves null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
