/*
 * Reads a view's drag listener through reflection, first View's private mListenerInfo and then its
 * mOnDragListener field; any Throwable is logged and yields null, as does a value that is not a
 * listener.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.hihonor.servicecore.utils.getObjectFiled

@SuppressLint("PrivateApi")
fun View.getDragListener(): View.OnDragListener? {
    return try {
        val viewClass = View::class.java
        val listenerInfo = getObjectFiled(this, viewClass, "mListenerInfo") ?: return null
        val listenerClass = Class.forName("android.view.View\$ListenerInfo")
        getObjectFiled(listenerInfo, listenerClass, "mOnDragListener")
    } catch (e: Throwable) {
        Log.e("ServiceCoreReflect", e.toString())
        return null
    } as? View.OnDragListener
}
