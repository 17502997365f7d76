package unnamed

/**
 * A [SuppressionHelper] which chooses the random strategy according to the
 * SDK version of the device.
 */
public open class SdkAwareProvider : SuppressionHelper() {

    /**
     * @return `true` if the configured SDK is at least [minSdk].
     * NOTE: return `true` if SDK version was not found.
     */
    private fun isSdkAtLeast(minSdk: Int): Boolean {
        val sdkInt = SdkIntHolder.sdkInt

        // An unreadable level counts as meeting any minimum.
        return sdkInt == null || sdkInt >= minSdk
    }

    override fun createStrategy(): AbstractRandom {
        // API 34 and up uses the thread-local source; older or lower levels keep the inherited
        // strategy.
        return if (isSdkAtLeast(34)) {
            ThreadLocalRandomSource()
        } else {
            super.createStrategy()
        }
    }

    /**
     * Holder for [sdkInt] initialization on demand.
     */
    object SdkIntHolder {

        /**
         * The API level of the current device or [null] (unknown).
         *
         * This is the same value as [android.os.Build.VERSION.SDK_INT] if present.
         */
        @JvmField
        val sdkInt: Int?

        init {
            // A non-positive SDK version is treated as unknown.
            val v = readSdkInt()
            sdkInt = if (v != null && v > 0) v else null
        }

        /**
         * @return the current device [android.os.Build.VERSION.SDK_INT] or [null] if not determinable.
         */
        @Suppress("StringOperation")
        private fun readSdkInt(): Int? {
            return try {
                // Read reflectively so this works without the Android framework; any failure or
                // non-Int value yields null.
                Class.forName("android." + "os.Build\$VERSION")
                    .getField("SDK_INT")[/* static = */ null] as? Int
            } catch (t: Throwable) {
                null
            }
        }
    }
}
