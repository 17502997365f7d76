/*
 * Hosts child views and runs a one-shot callback the first time a view is added through the
 * single-argument addView after the callback is set; other addView overloads do not trigger it.
 */
package com.hihonor.intelligent.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger

/**
 * HonorBoardAppJsHostView
 */
class HonorBoardAppJsHostView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context,attributeSet,defStyle){

    private var asyncCallBack : (() -> Unit)? = null
    companion object{
        const val TAG = "HonorBoardAppJsHostView:"
    }

    fun setAsyncCallBack(block: () -> Unit) {
        asyncCallBack = block
    }

    override fun addView(child: View?) {
        super.addView(child)
        asyncCallBack?.let {
            Logger.d("$TAG addview success")
            it()
            // The callback is cleared after it runs, so a new one must be set to be notified
            // again.
            asyncCallBack = null
        }
    }
}
