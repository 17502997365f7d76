package unnamed

import com.hihonor.contentcard.cardbase.entity.CardFocusParam
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil

/**
 * A request to bring one card of the my-phone card into focus (MyPhoneCard.dispatchCardFocus): the
 * caller's focus parameter, whose service key names the card, and the callback that answers at which
 * level the card shows and whether it could. A refresh carries it as its PushParam.
 */
class FocusRequest(
    val focusParam: CardFocusParam,
    val callback: (position: Int, success: Boolean) -> Unit
) {
    /** The card type of the phone module that the service key names; null for a card of another module. */
    val cardType: String?
        get() = CardConfigUtil.getCardTypeByServiceKey(focusParam.serviceKey, "phone_module")

    /**
     * The device-abnormal card at level 1 shows from the push content held locally, so the request is
     * answered without a refresh.
     */
    fun isReady(): Boolean = cardType == "FAMILY_ABNORMAL"

    /**
     * The refresh's push parameter: the family and space cards are served by the smart space, the
     * others by the Honor side; a side's border card (not signed, low version, not installed, not
     * logged in) answers for that side's state, any other card needs the side's normal state.
     */
    fun toPushParam(): PushParam? {
        val type = cardType ?: return null
        val isSpace = type.startsWith("FAMILY_") || type.startsWith("SPACE_")
        return PushParam(
            cardCode = type,
            isHonorPush = !isSpace,
            isSpacePush = isSpace,
            isHonorBorderCard = !isSpace && FamilyCardHelper.isHonorType(type),
            isHonorNotSignCard = type.startsWith("HONOR_NOT_SIGN"),
            isHonorLowVersionCard = type.startsWith("HONOR_LOW_VERSION"),
            needHonorNormal = !isSpace && !FamilyCardHelper.isHonorType(type),
            isSpaceBorderCard = type.startsWith("SPACE_"),
            needSpaceNormal = isSpace && !type.startsWith("SPACE_"),
            resultCallback = callback
        )
    }
}
