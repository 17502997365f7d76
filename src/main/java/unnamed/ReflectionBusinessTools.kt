/*
 * Creates a toolbar by reflection from a class name, passing the Context to its constructor.
 */
package unnamed

import android.content.Context
import android.widget.Toolbar

import com.hihonor.servicecore.utils.Logger

object ReflectionBusinessTools {
    fun getHwToolBar(context: Context): Toolbar? {
        Logger.d("ReflectionBusinessTools", "Method getHwToolBar invoked start")
        val toolbar = ReflectUtils.instance.newInstance2("com.hihonor.android.widget.HwToolbar", arrayOf(Context::class.java), context)
        // as? turns a non-Toolbar result, or null, into null instead of throwing.
        return toolbar as? Toolbar
    }

}
