/*
 * Extends the blurred top container so it can create a toolbar, add it as a child and install it
 * as an activity's action bar. initToolbar picks the toolbar class from
 * DeviceUtils.isLowMagicVersion(), and on one branch getVendorToolBar loads the class by
 * reflection.
 */
package com.hihonor.express.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.Toolbar
import com.hihonor.android.widget.HwToolbar
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurTopContainer

class ExpressContainer : HnBlurTopContainer {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context)  : this(context, null) {
    }

    fun initToolbar(activity: Activity) {
        // When isLowMagicVersion() is false, the bundled HwToolbar is used directly; otherwise the
        // class is resolved at runtime. Either way the toolbar is added as a child before
        // setActionBar, and it gets a transparent background.
        val toolBar = if (!DeviceUtils.isLowMagicVersion()) {
            val toolbar: Toolbar = HwToolbar(getContext())
            addView(toolbar)
            toolbar
        } else {
            val toolbar: Toolbar = getVendorToolBar(getContext())
            addView(toolbar)
            toolbar
        }
        toolBar.setBackgroundColor(getContext().getColor(android.R.color.transparent))
        activity.setActionBar(toolBar)
    }

    fun getVendorToolBar(context: Context): Toolbar {
        var toolBar: Toolbar
        val className: String = DeviceUtils.EM_VENDOR + ".android.widget.HwToolbar"
        try {
            // The class needs a public constructor taking only a Context; any Exception from
            // lookup, instantiation or the cast falls back to a plain Toolbar.
            val constructor = Class.forName(className).getConstructor(Context::class.java)
            val toolBarIns = constructor?.newInstance(context)
            toolBar = (toolBarIns as Toolbar)
        } catch (e: Exception) {
            toolBar = Toolbar(context)
            Log.e("getVendorToolBar", "getToolBar error" + e.message)
        }
        return toolBar
    }
}
