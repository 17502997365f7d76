/*
 * Configures an image load for a video cover: one default background drawable serves as both
 * placeholder and error image, and the size comes from DarkModeUtils.getImageSize().
 */
package unnamed

import com.hihonor.feed.R

internal object DefaultCoverConfigurator: ((ImageLoadOptions) -> Unit){
    override fun invoke(thisLoad: ImageLoadOptions) {
        thisLoad.apply {
            placeholderRes = R.drawable.shape_avatar_icon_bg_default
            errorRes = R.drawable.shape_avatar_icon_bg_default
            size = DarkModeUtils.getImageSize()
        }
    }
}
