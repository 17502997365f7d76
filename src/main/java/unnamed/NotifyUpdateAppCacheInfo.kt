/*
 * Immutable value pairing an AppResource with a from string; equality compares both fields.
 */
package unnamed

data class NotifyUpdateAppCacheInfo(val appResource: AppResource, val from: String)
