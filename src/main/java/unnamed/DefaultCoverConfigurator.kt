package unnamed

import com.hihonor.feed.R

/**
 * Sets the same placeholder and error drawable, sized by the dark mode option, with no listener.
 */
internal object DefaultCoverConfigurator: ((ImageLoadOptions) -> Unit){
    override fun invoke(thisLoad: ImageLoadOptions) {
        thisLoad.apply {
            setPlaceholderRes(R.drawable.shape_avatar_icon_bg_default)
            setErrorRes(R.drawable.shape_avatar_icon_bg_default)
            setSize(DarkModeUtils.getDarkModeOption())
        }
    }
}
