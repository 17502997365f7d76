/*
 * Marks the holder's avatar loaded once reloadAvatar's cover load for a URL-less item reports
 * back.
 */
package unnamed

internal class EmptyUrlReloadCallback(
    private val holder: ShortVideoViewHolder
) : ((String?) -> Unit) {
    override fun invoke(requestContext: String?) {
        holder.setAvatarLoaded(true)
    }
}
