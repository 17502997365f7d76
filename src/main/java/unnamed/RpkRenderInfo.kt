/*
 * Adds render fields to CardInfo4; message and request id default to empty strings, the rest are
 * abstract.
 */
package unnamed

interface RpkRenderInfo : CardInfo4 {
    fun message(): String {
        return ""
    }

    fun renderRequestId(): String {
        return ""
    }

    fun showUrl(): String?

    fun rpkDownloadUrl(): String?

    fun versionCode(): String?

    fun pState(): String?

    fun minPlatformVersion(): String?
}
