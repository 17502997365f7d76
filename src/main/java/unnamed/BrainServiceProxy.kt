/*
 * Forwards each MonitorCallback call to ServiceLocator2.searchManager under other method names;
 * onEventsBatched drops its message list and passes only keyword and number.
 */
package unnamed

class BrainServiceProxy : MonitorCallback {

    override suspend fun reportEvent(nm: CardsUpdateListener, s: String) {
        ServiceLocator2.searchManager.getDefaultSearchWord(nm,s)
    }

    override fun setEnabled(enabled: Boolean) {
        ServiceLocator2.searchManager.setTodoAllowed(enabled)
    }

    override fun onEventsBatched(keyWord: String, message: List<String>?, hi: Int) {
        ServiceLocator2.searchManager.getSearchFullText(keyWord, hi)
    }
}
