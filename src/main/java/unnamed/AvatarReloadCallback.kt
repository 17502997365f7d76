/*
 * Marks the holder's avatar as loaded when a reloadAvatar avatar request reports back.
 */
package unnamed

internal class AvatarReloadCallback(
    private val holder: ShortVideoViewHolder
) : ((String?) -> Unit) {
    override fun invoke(requestContext: String?) {
        holder.setAvatarLoaded(true)
    }
}
