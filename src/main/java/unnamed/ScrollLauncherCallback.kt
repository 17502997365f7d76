package unnamed

import android.os.Bundle

/**
 * With the defaults, callers may omit viewTag and outBundle; implementations then receive "" or
 * null.
 */
interface ScrollLauncherCallback {
    /**
     * Called when the overlay scroll changes
     * @param offset Current scroll offset
     * @param viewTag View tag
     */
    fun overlayScrollChanged(offset: Float, viewTag:String = "")
    /**
     * Invoke the launcher
     * @param code Service code
     * @param inData Input data
     * @param outBundle Return value
     */
    fun invokeLauncher(code:Int, inData:Any?, outBundle: Bundle?= null)
}
