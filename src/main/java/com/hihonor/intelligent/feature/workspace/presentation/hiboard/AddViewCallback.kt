/*
 * Adds an asynchronously delivered view to the HiBoardWorkspace. Unless the workspace is sliding
 * in, it first moves the plugin page one window width offscreen. It then notifies the caller and
 * restores alpha on a later UI pass. A null view skips the add but still runs the callback.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.HiBoardWorkspace
import android.view.View
import com.hihonor.servicecore.utils.Logger
import unnamed.IntelligentServiceLocator
import unnamed.PerformanceTracer
import unnamed.SlideState

class AddViewCallback(
    private val callback: (() -> Unit)?,
    private val workspace: HiBoardWorkspace
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        addViewToWorkspace(view)
    }

    private fun addViewToWorkspace(view: View?) {
        if (view == null) {
            callback?.invoke()
            return
        }
        // Outside STATE_SLIDE_IN, the plugin starts offscreen. RTL flips the sign, so a 1080-pixel
        // window gives -1080.
        if (workspace.getSlideState() != SlideState.STATE_SLIDE_IN) {
            IntelligentServiceLocator.getInstance().protocolPageInflater2?.let { plugin ->
                val startX = if (workspace.isRtlLanguage) {
                    -workspace.getWindowWidth()
                } else {
                    workspace.getWindowWidth()
                }
                plugin.setTranslationX(startX)
            }
        }
        Logger.d(workspace.STAG, "addView")
        workspace.addView(view)
        callback?.invoke()
        // Posted so alpha is reset after addView has taken effect.
        workspace.post {
            view.alpha = 1f
            workspace.updateViewAlpha(workspace.realProcess(workspace.curOffsetProgress))
        }
        PerformanceTracer.clearSections()
    }
}
