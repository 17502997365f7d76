package com.hihonor.intelligent.feature.workspace.presentation

import android.view.Surface
import android.view.View
import com.hihonor.servicecore.utils.Logger

/** The hidden ViewRootImpl that hosts a view, and its drawing surface, read by reflection. */
object ViewRootHelper {
    private const val TAG = "ViewRootHelper"

    fun getViewRootImpl(view: View): Any? = try {
        View::class.java.getMethod("getViewRootImpl").invoke(view)
    } catch (e: ReflectiveOperationException) {
        Logger.w(TAG, "getViewRootImpl failed")
        null
    }

    fun getSurface(viewRootImpl: Any): Surface? = try {
        viewRootImpl.javaClass.getDeclaredField("mSurface").apply { isAccessible = true }.get(viewRootImpl) as? Surface
    } catch (e: ReflectiveOperationException) {
        Logger.w(TAG, "getSurface failed")
        null
    }
}
