package unnamed

import android.graphics.PointF
import android.graphics.RectF
import com.hihonor.magiclibrary.core.base.folder.FolderAnimBuilder

/**
 * Container of a folder's item views and its animations.
 */
interface FolderContainer3 {
    /**
     * Returns rect of item view in folder.
     *
     * @param position the position of item view.
     * @return the [RectF] info of item view.
     */
    fun getItemRect(position: Int): RectF

    /**
     * Returns the center point of the folder container view.
     *
     * @return the [PointF] of the folder container view center.
     */
    fun getFolderContainerCenterPoint(): PointF

    /**
     * Invoked when folder animation starts.
     *
     * @param position The position of the item view.
     * @param frame The frame of the item view.
     * @param shape The shape of folder icon.
     * @param isOpenSate True is open state, otherwise is close state.
     * @return the [PreviewHost]
     */
    fun startFolderAnimation(
        position: Int,
        frame: RectF,
        shape: Int,
        isOpenSate: Boolean
    ): PreviewHost

    /**
     * Create folder animation listener
     *
     * @param folderBuilder The builder for animation folder.
     * @return the folder animation listener
     */
    fun createAnimationListener(folderBuilder: FolderAnimBuilder): CardAnimationListener

    /**
     * Returns the folder animation builder
     *
     * @return the folder animation builder
     */
    fun getFolder2(): FolderAnimBuilder

    /**
     * Releases this container.
     */
    fun release()
}
