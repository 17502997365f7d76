/*
 * Extension functions that build new objects from a Permanent card. Two rebuild it with the anchor
 * and permanent flags set off or on, and two copy selected fields into PermanentSet and
 * SmartSpacePermanent.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentSet
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent

/**
 * 标记卡片集合为无效状态
 * 
 * @return 更新后的卡片对象
 */
fun Permanent.markCardSetInactive(): Permanent {
    // This sets isAnchorCard to 0 and isPermanentCard to false. Group id, set id, size and status
    // come from accessor calls, and any property not passed here is not carried over from the
    // receiver.
    return Permanent(
        cardGroupId = cardGroupId(),
        cardSetId = cardSetId(),
        size = size(),
        cardSetStatus = cardSetStatus(),
        isAnchorCard = 0,
        isPermanentCard = false,
        cardSetCardIds = cardSetCardIds,
        newCardAnimationEnabled = newCardAnimationEnabled,
        weight = weight,
        originalCardSetCardIds = originalCardSetCardIds
    )
}

/**
 * 标记卡片集合为有效状态
 * 
 * @param groupId 可选的卡片组ID，如果提供则使用新的groupId
 * @return 更新后的卡片对象
 */
fun Permanent.markCardSetActive(groupId: String? = null): Permanent {
    // This mirrors markCardSetInactive but sets the flags to 1 and true. markCardSetActive("g2")
    // uses "g2" as the group id, while null keeps cardGroupId().
    return Permanent(
        cardGroupId = groupId ?: cardGroupId(),
        cardSetId = cardSetId(),
        size = size(),
        cardSetStatus = cardSetStatus(),
        isAnchorCard = 1,
        isPermanentCard = true,
        cardSetCardIds = cardSetCardIds,
        newCardAnimationEnabled = newCardAnimationEnabled,
        weight = weight,
        originalCardSetCardIds = originalCardSetCardIds
    )
}

/**
 * 将 Permanent 转换为 PermanentSet
 * 
 * @return PermanentSet 对象
 */
fun Permanent.toPermanentSet(): PermanentSet {
    // A plain field copy that leaves every flag unchanged.
    return PermanentSet(
        cardId = cardId,
        size = size,
        cardGroupId = cardGroupId,
        cardSetId = cardSetId,
        cardSetStatus = cardSetStatus,
        isEmptyCardSet = isEmptyCardSet,
        isAnchorCard = isAnchorCard,
        opShielded = opShielded,
        cardSetCardIds = cardSetCardIds,
        originalCardSetCardIds = originalCardSetCardIds,
        newCardAnimationEnabled = newCardAnimationEnabled,
        weight = weight
    )
}

/**
 * 将 Permanent 转换为 SmartSpacePermanent
 * 
 * @return SmartSpacePermanent 对象
 */
fun Permanent.toSmartSpacePermanent(): SmartSpacePermanent {
    // Only the type, size, widget package and class names, and the service key are carried over,
    // under renamed parameters.
    return SmartSpacePermanent(
        cardType = type,
        cardSize = size,
        widgetPackageName = showPackageName,
        widgetClassName = showClassName,
        serviceKey = serviceKey
    )
}
