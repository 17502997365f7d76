package unnamed

import android.graphics.drawable.Drawable

/**
 * Receives preview and display state for a folder; both drawable setters accept null.
 */
interface PreviewHost {

    /**
     * Sets the preview drawable for the given container.
     *
     * @param preview the preview drawable
     */
    fun setPreview(preview: Drawable?, container: FolderContainer)

    /**
     * Sets the background used when the preview is empty.
     *
     * @param background the background drawable
     */
    fun setEmptyPreviewBackground(background: Drawable?)

    /**
     * 设置是否为儿童模式受限的APP
     * @param restricted 是否受限
     */
    fun setChildModeRestrictedApp(restricted: Boolean)

    /**
     * 设置当前显示类型
     * @param type 显示类型
     */
    fun setShowingType(type: FolderType)
}
