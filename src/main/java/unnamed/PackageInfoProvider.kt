/*
 * Package-name provider whose default implementation returns an empty string unless overridden.
 */
package unnamed

interface PackageInfoProvider {
        fun packageName(): String {
            return ""
        }
}
