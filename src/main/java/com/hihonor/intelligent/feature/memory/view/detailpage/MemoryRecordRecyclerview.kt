/*
 * RecyclerView whose requestChildFocus can pass a null focused view to the parent while
 * disableRequestChildFocus is true; otherwise it forwards both arguments unchanged.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MemoryRecordRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var disableRequestChildFocus: Boolean = false

    override fun requestChildFocus(child: View?, focused: View?) {
        if (disableRequestChildFocus){
            // Keeps the child but drops the focused view.
            super.requestChildFocus(child, null)
        }else{
            super.requestChildFocus(child, focused)
        }
    }
}
