/*
 * Turns lifecycle callbacks into card data requests when the host's store is an
 * IconServiceCardSlideObserver with slidIn set; onPause does not depend on the store. onResume
 * picks a refresh reason from the observer's enabled flag. onStop requests a refresh only if
 * onStart came before it.
 */
package unnamed

class CardVisibilityTracker : LifecycleCallback {

    private var resumed = false

    // Set in onStart and cleared in onStop; a refresh on stop only happens after a start
    private var pendingFlag: Boolean? = null

    override fun onStart() {
        pendingFlag = true
    }

    override fun onStop() {
        // Returning here also leaves pendingFlag unchanged.
        val store = ServiceCardHost.getInstance().store as? IconServiceCardSlideObserver ?: return
        if (store.slidIn && pendingFlag == true) {
            RequestAndOperateHelper.requestData(CardAnimationType.RESUME, RefreshReason.RESUME_FROM_INFO_FLOW)
            CardRefreshManager.getInstance().setNeedRefresh(true)
        }

        pendingFlag = false
    }

    override fun onResume() {
        val serviceCardHost = ServiceCardHost.getInstance()
        val store = serviceCardHost.store as? IconServiceCardSlideObserver ?: return
        // Set before the slidIn check, so isResumed turns true even when no refresh follows.
        resumed = true
        if (store.slidIn) {
            // enabled is used up once: the first slid-in resume reports SLIDED_IN and clears the
            // flag, and later resumes report RESUME_FROM_SECOND_PAGE.
            val reason = if (store.enabled) {
                store.enabled = false
                RefreshReason.SLIDED_IN
            } else {
                RefreshReason.RESUME_FROM_SECOND_PAGE
            }
            val requestUseCase = ServiceCardHost.getInstance().model
            if (requestUseCase == null || !requestUseCase.isEnabled()) {
                RequestAndOperateHelper.requestData(CardAnimationType.RESUME, reason)
            }

            if (reason == RefreshReason.RESUME_FROM_SECOND_PAGE) {
                CardRefreshManager.getInstance().setNeedRefresh(true)

                ServiceCardHost.getInstance().cardView?.resumeFromSecondPage()
            }
        }
    }

    override fun onPause() {
        resumed = false
        ServiceCardHost.getInstance().cardView?.onPause()
    }

    fun isResumed(): Boolean = resumed

}
