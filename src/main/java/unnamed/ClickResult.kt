/*
 * Holds a click's result code, app name, source type, package and landing page.
 */
package unnamed

data class ClickResult(
    val isSuccess: ResultCode,
    val appName: String,
    val action: AppSourceType? = null,
    val packageName: String = "",
    val landingPage: String = ""
)
