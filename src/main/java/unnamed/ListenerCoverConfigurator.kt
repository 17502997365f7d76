/*
 * Sets the same placeholder, error drawable and size as DefaultCoverConfigurator, then passes the
 * listener to configureListener when one is given; a null listener is skipped.
 */
package unnamed

import com.hihonor.feed.R

internal class ListenerCoverConfigurator(private val listener: ((CallbackHolder) -> Unit)?) :
    ((ImageLoadOptions) -> Unit) {
    override fun invoke(thisLoad: ImageLoadOptions) {
        thisLoad.apply {
            placeholderRes = R.drawable.shape_avatar_icon_bg_default
            errorRes = R.drawable.shape_avatar_icon_bg_default
            size = DarkModeUtils.getImageSize()
            listener?.let {
                configureListener(it)
            }
        }
    }
}
