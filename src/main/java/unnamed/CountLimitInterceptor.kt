package unnamed

class CountLimitInterceptor : DarkModeSwitcher {

    companion object

    override fun setCallback(chain: DarkModeSwitcher.DarkModeSwitcherCallback) {
        // The scope entry is written and enabled before onClick fires.
        applyCountLimit(chain)
        chain.onClick()
    }

    private fun applyCountLimit(chain: DarkModeSwitcher.DarkModeSwitcherCallback) {
        val provider = ForceDarkProvider.MoreForceDarkProvider.getInstance()
        // A null value falls back to 10, so elementsLeft becomes 9.
        val user = CountManager.getInstance().getUser().value ?: 10

        val elementsLeft = user - 1
        chain.getScope().put(elementsLeft, provider)
        chain.setEnabled(true)
    }
}
