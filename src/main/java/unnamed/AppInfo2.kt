/*
 * Exposes an app's name, package name and deep link, each nullable.
 */
package unnamed

interface AppInfo2 : BusinessLabel {
    fun appName(): String?
    fun packageName(): String?
    fun deepLink(): String?
}
