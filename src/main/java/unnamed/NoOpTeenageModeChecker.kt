/*
 * Teenage mode controller that never restricts. Every query answers false, and each observer is
 * called once with false as soon as it registers.
 */
package unnamed

class NoOpTeenageModeChecker : TeenageModeController {
    override fun isRestricted(): Boolean = false

    override fun observeTeenageMode(callback: (Boolean) -> Unit) {
        callback(false)
    }

    override fun isTeenageMode() = false

    override fun getModeName(): String = ""
}
