package unnamed

/**
 * An app or folder icon view of the resource library that opens its app: it holds the app
 * resource it shows and is shown, hidden, retitled and released by the folder that lays it out.
 */
interface CardJumpView {
    val appResource: AppResource2?

    fun isNeedHideBadge(): Boolean

    fun setNeedHideBadge(needHideBadge: Boolean)

    fun setTitle(from: String)

    fun showCard()

    fun hideCard()

    fun release()

    fun setViewEnableJump(listener: SceneListener?, needAnim: Boolean)
}
