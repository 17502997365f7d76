/*
 * Adds an app name and a deep link, either of which may be null, to BusinessLabel.
 */
package unnamed

interface AppDeepLinkInfo : BusinessLabel {
    fun appName(): String?
    fun deepLink(): String?
}
