/*
 * Marks the holder's avatar as loaded whenever the initial avatar load reports back.
 */
package unnamed

internal class AvatarLoadCallback(
    private val holder: ShortVideoViewHolder
) : ((String?) -> Unit) {
    override fun invoke(requestContext: String?) {
        holder.setAvatarLoaded(true)
    }
}
