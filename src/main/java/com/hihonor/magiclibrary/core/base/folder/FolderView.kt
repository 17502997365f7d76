/*
 * Declares what a folder view exposes beyond BaseFolderView: the folder record, container size and
 * context, name view, contained items with normal and total icon limits, background and rectangle
 * in the main view. It also declares methods to fetch icon drawables, set container alpha, bind
 * items under a name and index, and dismiss the folder.
 */
package com.hihonor.magiclibrary.core.base.folder

import android.content.Context
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.TextView
import unnamed.AppResource
import unnamed.BaseFolderView
import unnamed.FolderInfo

interface FolderView : BaseFolderView {


    var folder: FolderInfo?

    val displayRealSize: Point
    val folderContainerWidth: Float

    val folderContainerHeight: Float

    /**
     * 文件夹名称获取
     */
    val folderNameView: TextView?;

    /**
     * 文件夹内容信息获取
     */
    val itemsInFolderContainer: ArrayList<AppResource>

    val maxNormalIconCount: Int

    val maxTotalIconCount: Int

    val folderContainerContext: Context

    val backgroundBitmap: Drawable?

    val rectInMainView: RectF

    /**
     * Callers that omit hasFontIcon pass true.
     */
    fun getIconDrawable(
            appInformation: AppResource,
            iconRect: RectF,
            hasFontIcon: Boolean = true
    ): Drawable?

    fun setFolderContainerAlpha(alpha: Float)

    fun getIconDrawableAt(pos: Int): Drawable?

    fun bindItems(items: List<AppResource>?, name: String, index: Int)


    fun dismissFolder()
}
