/*
 * Before passing the click on, puts the shared MoreItemProvider item into the chain's scope at the
 * last counted slot and enables the chain.
 */
package unnamed

class CountLimitInterceptor : StatusCardView {

    companion object {}

    override fun setCallback(chain: StatusCardView.StatusCardCallback) {
        applyCountLimit(chain)
        chain.onClick()
    }

    private fun applyCountLimit(chain: StatusCardView.StatusCardCallback) {
        val provider = MoreItemProvider.sharedItem
        // With no count value, 10 is used, so the item goes to index 9.
        val user = CountManager.getInstance().countData.value ?: 10

        val elementsLeft = user - 1
        chain.scope.replaceAt(elementsLeft, provider)
        chain.isEnabled = true
    }
}
