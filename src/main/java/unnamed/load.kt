@file:JvmName("LoadKt")

package unnamed

import com.hihonor.uikit.hwimageview.widget.HwImageView

/**
 * Loads [tag] (a drawable resource, a URL, a file…) into this view, with [block] setting the
 * load's options on [ImageLoadOptions] itself; the same load as [loadImage].
 */
fun HwImageView.load(tag: Any?, block: ImageLoadOptions.() -> Unit = {}) {
    loadImage(tag) { it.block() }
}
