/*
 * DiffUtil item callback for lists of FastAppWithRecommend. Every old and new pair counts as the
 * same item, so whether a row is redrawn depends only on the content check. That check compares
 * state, icon, corner-mark icon, name and one sampled row of the icon bitmap. getChangePayload
 * returns "anim" when the icon, corner icon or name differ, and null otherwise.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.DiffUtil
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger

internal class MixDiffCallback : DiffUtil.ItemCallback<FastAppWithRecommend>() {

    override fun areItemsTheSame(
        oldItem: FastAppWithRecommend,
        newItem: FastAppWithRecommend
    ): Boolean {
        // Because this is true for every pair, DiffUtil can pair any old item with any new one;
        // differences surface only through areContentsTheSame and getChangePayload.
        return true
    }

    override fun areContentsTheSame(
        oldItem: FastAppWithRecommend,
        newItem: FastAppWithRecommend
    ): Boolean {
        Logger.d(TAG, "areContentsTheSame -> old: %s", oldItem.fastApp)
        Logger.d(TAG, "areContentsTheSame -> new: %s", newItem.fastApp)

        val isStateSame = oldItem.state == newItem.state
        val isIconSame = oldItem.fastApp?.icon() == newItem.fastApp?.icon()
        val isCornerIconSame =
            oldItem.fastApp?.cornerMarkIcon() == newItem.fastApp?.cornerMarkIcon()
        val isNameSame = oldItem.fastApp?.name() == newItem.fastApp?.name()
        // Only a BitmapDrawable yields a bitmap; any other drawable gives null, and two nulls
        // compare as equal in isBitmapSame.
        val oldBitmap = (oldItem.fastApp?.getIconResource() as? BitmapDrawable)?.bitmap
        val newBitmap = (newItem.fastApp?.getIconResource() as? BitmapDrawable)?.bitmap
        val isBitmapSame = isBitmapSame(oldBitmap, newBitmap)

        Logger.d(
            TAG,
            "areContentsTheSame -> isStateSame = %s, " +
                    "isIconSame = %s, " +
                    "isCornerIconSame = %s, " +
                    "isNameSame = %s, " +
                    "isBitmapSame = %s",
            isStateSame, isIconSame, isCornerIconSame, isNameSame, isBitmapSame
        )

        // Any single mismatch makes DiffUtil report a change and then ask getChangePayload.
        return isStateSame && isIconSame && isCornerIconSame && isNameSame && isBitmapSame
    }

    override fun getChangePayload(
        oldItem: FastAppWithRecommend,
        newItem: FastAppWithRecommend
    ): Any? {
        val isIconSame = oldItem.fastApp?.icon() == newItem.fastApp?.icon()
        val isCornerIconSame =
            oldItem.fastApp?.cornerMarkIcon() == newItem.fastApp?.cornerMarkIcon()
        val isNameSame = oldItem.fastApp?.name() == newItem.fastApp?.name()

        // When only state or bitmap differ, the payload is null, so the change reaches the adapter
        // without the "anim" marker.
        val result: String? =
            if (isIconSame && isCornerIconSame && isNameSame) null else "anim"

        Logger.d(TAG, "getChangePayload -> result = %s", result)

        return result
    }

    private fun isBitmapSame(oldBitmap: Bitmap?, newBitmap: Bitmap?): Boolean {
        // Handles both bitmaps being null as well as the same instance.
        if (oldBitmap == newBitmap) {
            return true
        }

        if (oldBitmap == null || newBitmap == null) {
            return false
        }

        if (oldBitmap.width != newBitmap.width || oldBitmap.height != newBitmap.height) {
            return false
        }

        // Only the middle row is compared. For a 96×96 icon that is the 96 pixels at y = 48, so
        // images that differ only in other rows count as equal.
        val y = oldBitmap.height / 2
        val width = oldBitmap.width
        for (x in 0..<width) {
            if (oldBitmap.getPixel(x, y) != newBitmap.getPixel(x, y)) {
                // 如果有一个像素不一样，则认为图片不同，不再去其他像素的比较。
                return false
            }
        }
        return true
    }

    companion object {
        private const val TAG: String = "MixDiffCallback"
    }
}
