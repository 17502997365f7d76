/*
 * Declares a releasable host that sets a card's title, jump behaviour and badge hiding, and shows
 * or hides the card.
 */
package unnamed

interface AppResourceHost : Releasable {

    fun setTitle(title: String)

    fun setViewEnableJump(listener: AppItemListener? = null, enable: Boolean = true)

    fun hideCard()

    fun showCard()

    val appResource: AppResource2?

    fun isNeedHideBadge(): Boolean

    fun setNeedHideBadge(needHideBadge: Boolean)
}
