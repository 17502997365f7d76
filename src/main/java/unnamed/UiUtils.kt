package unnamed

import android.content.Context
import android.widget.Toolbar
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger

object UiUtils {
    fun getHwToolbar(context: Context): Toolbar? {
        Logger.d("UiUtils", "Method getHwToolBar invoked start")

        // Created by reflection. Returns null if the class is missing, its constructor fails, or
        // the result is not a Toolbar.
        return createInstance(
            "com.hihonor.android.widget.HwToolbar",
            arrayOf(Context::class.java),
            context
        ) as? Toolbar
    }

    fun createInstance(className: String, paramType: Array<Class<*>>?, vararg initArgs: Any?): Any? {
        return try {
            val cls = Class.forName(className)
            // With a null paramType the no-argument constructor is used and initArgs are ignored.
            paramType?.let {
                cls.getConstructor(*paramType).newInstance(*initArgs)
            } ?: run {
                cls.getConstructor().newInstance()
            }
        } catch(e: Exception) {
            Logger.d("UiUtils", "RuntimeException in getInstance:className=$className", e)
            null
        }
    }

    fun isNavigationBarHidden(context: Context?): Boolean {
        // A null context counts as hidden.
        return context == null || !BarUtils.hasNavigationBar(context)
    }
}
