/*
 * Holds one app entry together with a mutable flag marking it valid.
 */
package unnamed

data class AppCellData(
    var app: AppInfo2,
    var isValid: Boolean = false
)
