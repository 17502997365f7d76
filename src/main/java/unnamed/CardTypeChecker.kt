package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/** Card kinds as the permanent floor tells them apart. */
object CardTypeChecker {
    /** True while the recommend dialog's add-cards animation runs (its cards stay hidden). */
    @Volatile
    private var executeDialogAddCard = false

    /** A plain card: in neither a card set nor a card group. */
    fun isNormalCard(permanent: IPermanent?): Boolean =
        permanent != null && permanent.cardSetId().isNullOrEmpty() && permanent.cardGroupId().isNullOrEmpty()

    fun isExecuteDialogAddCard(): Boolean = executeDialogAddCard

    fun setExecuteDialogAddCard(executing: Boolean) {
        executeDialogAddCard = executing
    }
}
