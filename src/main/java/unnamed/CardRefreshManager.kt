package unnamed

/**
 * The icon service card's refresh switch, written from its callers: a slide-in unpauses and
 * starts it, a slide-out stops it, and a return to the card (resume from the second page or the
 * information flow) marks that a refresh is owed. The owed refresh reloads the card's local data
 * once, when the switch is started and not paused.
 */
class CardRefreshManager private constructor() {

    @Volatile
    private var paused = false

    @Volatile
    private var started = false

    @Volatile
    private var needRefresh = false

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
        refreshIfOwed()
    }

    fun startRefresh() {
        started = true
        refreshIfOwed()
    }

    fun stopRefresh() {
        started = false
    }

    private fun refreshIfOwed() {
        if (started && !paused && needRefresh) {
            needRefresh = false
            DataManager2.getInstance().getLocalData(true)
        }
    }

    private object Holder {
        val instance = CardRefreshManager()
    }

    companion object {
        fun getInstance(): CardRefreshManager = Holder.instance
    }
}
