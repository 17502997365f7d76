/*
 * Obtains the WindowManager system service from the global context, as a Function0 backing the
 * lazy windowManager property.
 */
package unnamed

import android.content.Context
import android.view.WindowManager
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * WindowManager 实例
 */
object WindowManagerHolder : Function0<WindowManager> {
    override fun invoke(): WindowManager {
        return serviceCoreGlobalContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}
