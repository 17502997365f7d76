/*
 * Exposes an app link's id, type, path and key, each nullable.
 */
package unnamed

interface AppLinkSource {
    fun appId(): String?
    fun type(): String?
    fun path(): String?
    fun key(): String?
}
