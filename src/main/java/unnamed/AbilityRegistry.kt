package unnamed

/**
 * The jump ability that opens a business link, by its link type: 1 H5, 2 native app, 3 quick
 * app, 4 SDK (the types SuggestStrategyRuleUtils.buildLinkItems builds).
 */
class AbilityRegistry private constructor() {

    /** A new ability over the link, or null for a type with no ability. */
    fun find(link: BusinessLabel): SceneProviderFactory? = when (link.type()) {
        1 -> (link as? AppDeepLinkInfo)?.let { H5LinkAbility(it) }
        2 -> (link as? AppInfo2)?.let { NativeLinkAbility(it) }
        3 -> (link as? AppInfo2)?.let { JumpAbility(it) }
        4 -> (link as? LinkParams)?.let { SdkLinkAbility(it) }
        else -> null
    }

    companion object {
        private val registry by lazy { AbilityRegistry() }

        @JvmStatic
        fun getInstance(): AbilityRegistry = registry
    }
}
