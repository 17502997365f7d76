package unnamed

import android.util.Log

object AppKeyDecryptor {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppKeyDecryptor
        get() = this

    /**
     * Returns an empty string on any failure, such as a missing asset or bad input.
     */
    fun decryptAppKey2(encryptStr:String):String{
        return try {
            val input = AppContext.application.assets.open("honordevs.png")
            val sourceKeyData = input.readBytes()
            val encryptData = encryptStr.decodeToBytes()
            // The package name is a third input, so the result depends on the app id.
            decryptAppKey(sourceKeyData,encryptData, AppContext.application.packageName.toByteArray(Charsets.UTF_8))
                .toString(Charsets.UTF_8)
        } catch (e: Throwable) {
            Log.e("DececryptUtils", "parse appKey failed $e")
            ""
        }
    }

    /** The encrypted key arrives as hex text. */
    private fun String.decodeToBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /**
     * The app key's decoder (over the asset, the key and the package name) is not shipped: it hides
     * the key from a reader and is not rebuilt, so every key reads as empty.
     */
    private fun decryptAppKey(source: ByteArray, data: ByteArray, salt: ByteArray): ByteArray =
        throw UnsupportedOperationException("the app key decoder is not shipped")
}
