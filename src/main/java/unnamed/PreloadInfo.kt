/*
 * Mutable item data with four optional texts. Seen as an ItemInfo, its title is the action text
 * and its subtitle is the primary text; the secondary and tertiary texts are not exposed through
 * ItemInfo.
 */
package unnamed

class PreloadInfo : ItemInfo {
    var primaryText: String? = null
    var secondaryText: String? = null
    var tertiaryText: String? = null
    var actionText: String? = null

    override val title: String?
        get() = actionText

    override val subtitle: String?
        get() = primaryText
}
