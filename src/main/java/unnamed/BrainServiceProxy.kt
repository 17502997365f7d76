package unnamed

class BrainServiceProxy : MonitorCallback {

    override suspend fun reportEvent(nm: CardsUpdateListener, s: String) {
        ServiceLocator2.searchManager.reportEvent(nm,s)
    }

    override fun setEnabled(enabled: Boolean) {
        ServiceLocator2.searchManager.setEnabled(enabled)
    }

    /**
     * The message list is ignored; only keyWord and hi reach the search manager.
     */
    override fun onEventsBatched(keyWord: String, message: MutableList<String>?, hi: Int) {
        ServiceLocator2.searchManager.reportBatched(keyWord, hi)
    }
}
