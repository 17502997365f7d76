/*
 * Decides whether a candidate service card duplicates an already kept card and, on most matches,
 * records why on the candidate. isDuplicate routes by recommendation source and wrapper class to
 * private checks that compare names, subtitles or membership in configured name groups. The first
 * check that matches ends the decision. Reasons are written only to the target card's
 * filterReason. The preset shortcut compares names but sets no reason.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.GroupInfoJson
import com.hihonor.intelligent.iconservicecard.model.ServiceNameBlackInfo

object CardDuplicateFilter {
    /**
     * Order decides the reason. Example: two AppIconItem cards with equal subtitles and names stop
     * at the subtitle check, so the name check never runs. With differing wrapper classes, or a
     * null wrapper on either side, only names and HOS/NATIVE blacklist pairs are tested.
     */
    fun isDuplicate(exist: ServiceCard, target: ServiceCard): Boolean {
        if (target.multiChannel() == RecommendSource.PRESET) {
            return isSameNamePreset(exist, target)
        } else {
            if (isSameWrapperClass(exist.wrapper, target.wrapper)) {
                if (isSameIdentityDuplicate(exist, target)) {
                    return true
                }
                if (isPresetWrapperDuplicate(exist, target)) {
                    return true
                }
                if (isNativeWrapperDuplicate(exist, target)) {
                    return true
                }
            } else {
                if (isNameDuplicateUnlessHos(exist, target)) {
                    return true
                }
                if (matchesHosOverNative(exist, target)) {
                    return true
                }
                if (matchesNativeOverHos(exist, target)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Mirror of matchesHosOverNative, so a blacklisted HOS/NATIVE pair is caught whichever card
     * arrives second.
     */
    private fun matchesNativeOverHos(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        if (serviceCard.multiChannel() != RecommendSource.NATIVE) {
            return false
        }
        if (exist.multiChannel() != RecommendSource.HOS) {
            return false
        }
        return isInBlacklist(exist, serviceCard)
    }

    /**
     * A name match is tried first, so its reason is kept and the blacklist is consulted only for
     * differing names.
     */
    private fun isNativeWrapperDuplicate(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        return exist.wrapper is AppIconItem && serviceCard.wrapper is AppIconItem
                && (isSameNameDuplicate(exist, serviceCard) || isInBlacklist(exist, serviceCard))
    }

    private fun matchesHosOverNative(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        if (serviceCard.multiChannel() != RecommendSource.HOS) {
            return false
        }
        if (exist.multiChannel() != RecommendSource.NATIVE) {
            return false
        }
        return isInBlacklist(exist, serviceCard)
    }

    /**
     * Passes on only when exactly one card comes from HOS. Example: HOS vs DIY reaches the name
     * check, while DIY vs DIY or HOS vs HOS returns false.
     */
    private fun isPresetWrapperDuplicate(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        if (exist.wrapper !is ServiceIcon) {
            return false
        }
        if (serviceCard.multiChannel() != RecommendSource.HOS
            && exist.multiChannel() != RecommendSource.HOS
        ) {
            return false
        }
        if (serviceCard.multiChannel() == RecommendSource.HOS
            && exist.multiChannel() == RecommendSource.HOS
        ) {
            return false
        }
        return isSameNameDuplicate(exist, serviceCard)
    }

    /**
     * Groups are checked in config order, and the first group holding both names wins. Example:
     * one group listing A and B makes cards A and B duplicates, but A and B in separate groups do
     * not.
     */
    private fun isInBlacklist(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        ConfigManager2.getInstance().getGroupInfoList().forEach {
            // A group with no name list is skipped, and later groups are still checked.
            val nameBlackList = it.distinctNameList ?: return@forEach
            if (areBothBlacklisted(nameBlackList, exist, serviceCard)) {
                serviceCard.filterReason = FilterReason.FILTER_DUPLICATE_BLACKLIST
                return true
            }
        }
        return false
    }

    /**
     * Both names must appear in the same list, and every entry is scanned. One entry can satisfy
     * both flags, so two cards with the same listed name also match.
     */
    private fun areBothBlacklisted(
        nameBlackList: List<ServiceNameBlackInfo>,
        exist: ServiceCard,
        serviceCard: ServiceCard
    ): Boolean {
        var existBlackExists = false
        var serverCardBlackExists = false
        nameBlackList.forEach {
            if (it.serviceName == exist.name()) {
                existBlackExists = true
            }
            if (it.serviceName == serviceCard.name()) {
                serverCardBlackExists = true
            }
        }
        return existBlackExists && serverCardBlackExists
    }

    private fun isNameDuplicateUnlessHos(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        return if (exist.multiChannel() == RecommendSource.HOS && serviceCard.multiChannel() == RecommendSource.HOS) {
            false
        } else {
            isSameNameDuplicate(exist, serviceCard)
        }
    }

    private fun isSameNamePreset(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        val result = serviceCard.name() == exist.name()
        return result
    }

    /**
     * The reason depends on the existing card's source: DUPLICATE_WITH_DIY when it is DIY,
     * otherwise DUPLICATE_WITH_OTHERS. isSameNameDuplicate applies the same rule to name().
     */
    private fun isSameIdentityDuplicate(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        val result = exist.subtitle == serviceCard.subtitle
        if (result) {
            if (exist.multiChannel() == RecommendSource.DIY) {
                serviceCard.filterReason = FilterReason.DUPLICATE_WITH_DIY
            } else {
                serviceCard.filterReason = FilterReason.DUPLICATE_WITH_OTHERS
            }
        }
        return result
    }

    private fun isSameNameDuplicate(exist: ServiceCard, serviceCard: ServiceCard): Boolean {
        val result = exist.name() == serviceCard.name()
        if (result) {
            if (exist.multiChannel() == RecommendSource.DIY) {
                serviceCard.filterReason = FilterReason.DUPLICATE_WITH_DIY
            } else {
                serviceCard.filterReason = FilterReason.DUPLICATE_WITH_OTHERS
            }
        }
        return result
    }

    /**
     * Runtime classes must be identical, so a subclass and its parent count as different wrappers.
     */
    private fun isSameWrapperClass(wrapper1: ServiceCard?, wrapper2: ServiceCard?) =
        wrapper1 != null && wrapper2 != null && wrapper1.javaClass == wrapper2.javaClass
}
