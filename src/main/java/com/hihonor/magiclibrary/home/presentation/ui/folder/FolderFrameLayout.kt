/*
 * Lazily finds its preview and main folder children by id; the as? casts turn each into null when
 * the id is missing or the view has another type.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hihonor.magiclibrary.sdk.R

class FolderFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs){

    private val previewContainer: View? by lazy {
        findViewById<View>(R.id.preview_folder_container) as? FolderPreviewContainer
    }
    private val folderContainer2: View? by lazy {
        findViewById<View>(R.id.folder_container) as? FolderContainer2
    }

}
