/*
 * Acts as a StatusCardView step. When the callback chain is not enabled, it places the first
 * usable card from dataList into the chain's layout at a fixed index, and then always calls
 * onClick.
 */
package unnamed

class DataFilterInterceptor(
    val dataList: List<ServiceCard>,
    val channel: CardType2,
    val index:Int
) : StatusCardView {
    override fun setCallback(chain: StatusCardView.StatusCardCallback) {
        chain.isEnabled
        if (!chain.isEnabled) {
            pickFirstAcceptable(chain)
        }
        chain.onClick()

    }

    /**
     * Goes through dataList in order. It skips items flagged by isFilterData and items the layout
     * already holds. The first remaining item replaces the slot at index and enables the chain, so
     * at most one replacement happens. An empty list changes nothing.
     */
    fun pickFirstAcceptable(chain: StatusCardView.StatusCardCallback) {
        if (dataList.isEmpty()) {
            return
        }

        val layout = chain.scope
        layout.getCount()
        dataList.map { it.name() }
        for (item in dataList) {
            if (item.isFilterData()) {
                item.name()
                continue
            }
            val child = layout.findService(item)
            if (child != null) {
                item.name()
                continue
            }
            item.name()
            layout.replaceAt(index, item)
            chain.isEnabled = true
            break
        }

    }

    companion object
}
