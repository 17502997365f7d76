/*
 * Abstract base for content cards that adds filtering of repeated account events and a focus hook
 * on top of IContentCard. Account events from the host pass through dispatchAccountEvent. It
 * forwards an event to the subclass's onAccountEvent only when it differs from the last one seen.
 * Every other override here only delegates to the interface default, so subclasses still override
 * just what they need.
 */
package com.hihonor.contentcard.cardbase.contract

import android.content.res.Configuration
import android.view.View
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.entity.CardFocusParam

abstract class MyCardBase: IContentCard {
    /**
     * Holds the last forwarded account event. It is null until the first dispatch, so the first
     * event always goes through.
     */
    private var accountEvent: AccountEvent? = null

    override fun dispatchAccountEvent(event: AccountEvent) {
        // Kotlin's != uses equals, so an event equal to the previous one is dropped; for example,
        // two equal events in a row reach onAccountEvent once.
        if (accountEvent != event) {
            accountEvent = event
            onAccountEvent(event)
        }
    }

    override fun allowJumpDetailPage(): Boolean {
        return super.allowJumpDetailPage()
    }

    override fun asyncGetView(callback: (View?) -> Unit) {
        super.asyncGetView(callback)
    }

    /**
     * Does nothing by default; subclasses override it to handle focus and report back through the
     * callback.
     */
    open fun dispatchCardFocus(focusParam: CardFocusParam, callback: (Int, Boolean) -> Unit) {

    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, diff: Int) {
        super.dispatchConfigurationChangedEvent(newConfig, diff)
    }

    override fun getDetailPage(
        sourceId: String?,
        bottomSheetCloseCallback: () -> Unit,
        params: Map<String, String>?
    ): View? {
        return super.getDetailPage(sourceId, bottomSheetCloseCallback, params)
    }

    override fun getPushMessageHandle(): IPushMessageHandle? {
        return super.getPushMessageHandle()
    }

    override fun getRequestPermissionDialog(link: String?): View? {
        return super.getRequestPermissionDialog(link)
    }

    override fun getUserIconRefreshHandle(): IUserIconRefreshHandle? {
        return super.getUserIconRefreshHandle()
    }

    override fun notifyCard(notifyMap: Map<String, String>) {
        super.notifyCard(notifyMap)
    }

    abstract fun onAccountEvent(data: AccountEvent)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHide() {
        super.onHide()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onVisibilityStateChanged(visibilityRatio: Float, visibilityState: Int) {
        super.onVisibilityStateChanged(visibilityRatio, visibilityState)
    }

    override fun switchCard() {
        super.switchCard()
    }
}
