/*
 * Maps a permanent card to a string code as one link in a chain of resolvers, answering for its
 * own cases and otherwise handing the same arguments to the next resolver, or giving "0" when
 * there is none.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

class PermanentCodeResolver : PermanentCardBaseResolver() {
    override fun resolvePermanentCode(permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        list: List<IPermanent>?):
      String {
        // With no list, a matching card in permanentCardAndSetCards gives "4"; otherwise the chain
        // decides.
        if (list == null) {
            return if (CardHelperUtils.containsSamePermanentCard(permanent, permanentCardAndSetCards)) {
                "4"
            } else {
                return nextResolver()?.resolvePermanentCode(permanent, permanentCardAndSetCards, list) ?: "0"
            }
        }
        // "7" needs both a missing matching card and no card of the same class in the list.
        if (list != null && !CardHelperUtils.containsSamePermanentCard(
                permanent,
                permanentCardAndSetCards
            ) &&
            !CardHelperUtils.containsSameClass(permanent, list)
        ) {
            return "7"
        }
        nextResolver()?.let {
            return it.resolvePermanentCode(permanent, permanentCardAndSetCards, list) ?: "0"
        }
        return "0"
    }
}
