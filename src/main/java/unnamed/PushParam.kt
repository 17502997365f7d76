package unnamed

/**
 * A push's request to bring one card of the my-phone card into focus: the card's code, the side
 * that serves it (the Honor side for the device cards, the smart space for the family cards),
 * whether the push makes that side refresh or allows its request, which state the card needs
 * (a border card answers for a side's state, a normal card needs that side's normal state), and
 * the callback that answers at which level the card shows and whether it could.
 */
data class PushParam(
    val cardCode: String?,
    val isHonorPush: Boolean = false,
    val isSpacePush: Boolean = false,
    val isFocusRequired: Boolean = true,
    val isHonorRequired: Boolean = isHonorPush,
    val isHonorAllowedByPush: Boolean = isHonorPush,
    val isSpaceRequired: Boolean = isSpacePush,
    val isSpaceAllowedByPush: Boolean = isSpacePush,
    val isHonorBorderCard: Boolean = false,
    val isHonorNotSignCard: Boolean = false,
    val isHonorLowVersionCard: Boolean = false,
    val needHonorNormal: Boolean = false,
    val isSpaceBorderCard: Boolean = false,
    val needSpaceNormal: Boolean = false,
    val resultCallback: (level: Int, success: Boolean) -> Unit,
) {
    /** The card that the refresh switches to once its data shows it available. */
    val focusCard: String? get() = cardCode
}
