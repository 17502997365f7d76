/*
 * An image view that ignores its parent's size constraints and always measures as a square. Its
 * side length comes from FolderViewModel.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import com.hihonor.uikit.hwimageview.widget.HwImageView
import unnamed.AppGlobals
import unnamed.FolderViewModel

class SuggestIconPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HwImageView(context, attrs) {
    private val folderViewModel: FolderViewModel by lazy {
        AppGlobals.applicationProvider[FolderViewModel::class.java]
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Read on every measure pass, so a changed suggested size takes effect on the next layout.
        val size = folderViewModel.getSuggestAppViewSize2()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )
    }
}
