package com.hihonor.intelligent.feature.workspace.presentation

import android.view.WindowManager
import com.hihonor.servicecore.utils.Logger
import unnamed.DisplayUtils

/**
 * The maker's extra window attributes (side region, cut-out mode, extra flags), set through the
 * framework's LayoutParamsEx where the device has it.
 */
object WindowParamsHelper {
    private const val TAG = "WindowParamsHelper"
    private const val LAYOUT_PARAMS_EX = "com.hihonor.android.view.WindowManagerEx\$LayoutParamsEx"

    fun setDisplaySideMode(params: WindowManager.LayoutParams, mode: Int) {
        DisplayUtils.setSideMode(params, mode)
    }

    fun setHwCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        invokeEx(params, "setDisplayCutoutMode", mode)
    }

    fun addFlag(params: WindowManager.LayoutParams, flag: Int) {
        invokeEx(params, "addHwFlags", flag)
    }

    private fun invokeEx(params: WindowManager.LayoutParams, name: String, value: Int) {
        try {
            val cls = Class.forName(LAYOUT_PARAMS_EX)
            val ex = cls.getConstructor(WindowManager.LayoutParams::class.java).newInstance(params)
            cls.getMethod(name, Int::class.javaPrimitiveType).invoke(ex, value)
        } catch (e: ReflectiveOperationException) {
            Logger.w(TAG, "$name not supported")
        }
    }
}
