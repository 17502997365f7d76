/*
 * Wraps an app widget host view in a board card and shows a newly assigned view only once it has
 * rendered content. Assigning innerHostView either swaps the view in at once or waits for the new
 * view's async callback. shownHostView tracks the view that is actually attached, so it can lag
 * behind innerHostView. Each swap updates the background, then runs the holder-level callback and
 * notifies the listener. When the card is shown, onShown allows one refresh per cardId every 60 s,
 * checks the app signature off the main thread and sets a "refresh" widget option.
 */
package com.hihonor.intelligent.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContext2
import unnamed.CardInfo4
import unnamed.CardMetaData

class HonorBoardWidgetViewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HonorBoardBaseCardViewHolder(context, attrs, defStyleAttr) {

    /**
     * Run at the end of every swap in replaceHostView and stored by setAsyncCallBack.
     */
    private var asyncCallBack: (() -> Unit)? = null

    /**
     * Set by setPermanent and used for logging and for the ids, fingerprint and update flag that
     * onShown checks.
     */
    private var permanent: CardInfo4? = null

    /**
     * The view currently added as a child, which is still the previous view while a newly assigned
     * one waits to render.
     */
    private var shownHostView: HonorBoardAppWidgetHostView? = null

    /**
     * Assigning the same view again only reassigns the field. Assigning null removes the shown
     * view at once, without waiting for any callback.
     */
    var innerHostView: HonorBoardAppWidgetHostView? = null
        set(value) {
            // The view that is showing is captured here, because the async callback runs
            // after `field = value` and must still remove the view that was showing at this point.
            val oldInnerHostView = shownHostView
            if (field != value) {
                // The replaced view's pending callback is cleared, so a view that was superseded
                // before rendering can never swap itself in later.
                field?.setAsyncCallBack(null)
                Logger.i(
                    "HonorBoardWidgetViewHolder set innerHostView new ${
                        permanent?.cardName()
                    } $field $value"
                )
                if (value != null) {
                    if (hasRenderedContent(value)) {
                        Logger.i(
                            "HonorBoardWidgetViewHolder set innerHostView renderContent ${
                                permanent?.cardName()
                            } "
                        )
                        replaceHostView(oldInnerHostView, value)
                    } else {
                        Logger.i(
                            "HonorBoardWidgetViewHolder set innerHostView asyncRender ${
                                permanent?.cardName()
                            } "
                        )
                        // If A is shown and an unrendered B is assigned, A stays visible until B
                        // calls back. Then A is removed and B is added.
                        value.setAsyncCallBack {
                            replaceHostView(oldInnerHostView, value)
                        }
                    }
                } else {
                    Logger.i(
                        "HonorBoardWidgetViewHolder set innerHostView release ${
                            permanent?.cardName()
                        } "
                    )
                    shownHostView?.apply {
                        asyncCallBack = null
                        this@HonorBoardWidgetViewHolder.removeView(this)
                    }
                    shownHostView = null
                }
            }
            field = value
        }

    /**
     * Removes the old view, attaches the new one, recolours the background and then notifies the
     * holder-level callback and the listener.
     */
    private fun replaceHostView(
        oldInnerHostView: HonorBoardAppWidgetHostView?,
        newInnerHostView: HonorBoardAppWidgetHostView
    ) {
        Logger.i(
            "HonorBoardWidgetViewHolder replaceHostView new ${
                permanent?.cardName()
            } $oldInnerHostView $newInnerHostView"
        )
        oldInnerHostView?.apply {
            asyncCallBack = null
            this@HonorBoardWidgetViewHolder.removeView(this)
        }
        // Cleared so a later render callback from the same view cannot start a second replacement.
        newInnerHostView.setAsyncCallBack(null)
        (newInnerHostView.parent as? ViewGroup)?.removeView(newInnerHostView)
        addView(newInnerHostView)
        shownHostView = newInnerHostView
        updateBackground(newInnerHostView)
        Logger.i("HonorBoardWidgetViewHolder onViewRendered newView ${permanent?.cardName()}")
        asyncCallBack?.invoke()
        listener?.onViewClick(this)
    }

    /**
     * True only when the view has a first child and, if that child is an HonorBoardDefaultView,
     * that child has children of its own. For example, a host holding a single empty
     * HonorBoardDefaultView gives false.
     */
    private fun hasRenderedContent(innerView: ViewGroup?): Boolean {
        return !(innerView == null || innerView.childCount <= 0 ||
                (innerView.getChildAt(0) is HonorBoardDefaultView &&
                        (innerView.getChildAt(0) as HonorBoardDefaultView).childCount <= 0))
    }

    fun setPermanent(permanent: CardInfo4, onResume: Boolean) {
        this.permanent = permanent
        this.onResume = onResume
    }

    /**
     * Blur is used when there is no view or isSupportBlur() is true. Otherwise the metadata
     * colour, or 0 when there is none, is passed through getCardBackgroundColor.
     */
    private fun updateBackground(innerHostView: HonorBoardAppWidgetHostView?) {
        if (innerHostView == null || isSupportBlur()) {
            backgroundView.setBlurBackground()
        } else {
            // This must come before setting the colour, because MetaBgLayout ignores
            // setBackgroundColor while its blur flag is set.
            backgroundView.clearBlurBackground()
            val bgColor = innerHostView.metaData?.cardBackground ?: 0
            backgroundView.setBackgroundColor(getCardBackgroundColor(bgColor))
        }
    }

    override fun getCardContentView(): View? {
        return this.innerHostView
    }

    /**
     * Falls back to the base metadata when there is no view or the view has no metadata.
     */
    override fun getCardMetaData(): CardMetaData {
        this.innerHostView?.metaData?.let {
            return it
        }
        return super.getCardMetaData()
    }

    override fun getDebugMessage(): String {
        return "${permanent?.cardName()} appWidgetId:${this.innerHostView?.appWidgetId} hashCode:${this.innerHostView?.hashCode()}"
    }

    fun getAppWidgetId(): Int {
        // Returns -1 when no view is assigned.
        return this.innerHostView?.appWidgetId ?: -1
    }

    fun setAsyncCallBack(asyncCallBack: (() -> Unit)?) {
        this.asyncCallBack = asyncCallBack
    }

    override fun toString(): String {
        return "HonorBoardWidgetViewHolder(${permanent?.cardName()} ${hashCode()}, innerHostView=$innerHostView)"
    }

    companion object {
        /**
         * Shared by all holders and maps each cardId to the time of its last refresh request in
         * milliseconds.
         */
        private val timestampCache: LinkedHashMap<String, Long> by lazy {
            LinkedHashMap<String, Long>()
        }
    }

    /**
     * hostview 内容是否渲染
     * 1.设置为默认View，内部View数量大于0
     * 2.设置为非默认View，内部View数量大于0
     */
    override fun isContentReady(): Boolean {
        return hasRenderedContent(innerHostView)
    }

    /**
     * 卡片展示时，校验通过且距上次请求超过60s则通知卡片刷新
     */
    override fun onShown() {
        val appWidgetId = innerHostView?.appWidgetId
        // The package comes from the widget's provider when a view exists, and from permanent
        // otherwise.
        val packageName =
            appWidgetId?.let { innerHostView?.appWidgetInfo?.provider?.packageName }
                ?: permanent?.packageName()
        val cardId = permanent?.cardId()
        val updateKey = permanent?.isAllowUpdateCard()
        val fingerPrint = permanent?.fingerPrint()
        if (packageName.isNullOrEmpty()
            || fingerPrint.isNullOrEmpty()
            || cardId.isNullOrEmpty()
            || appWidgetId == null
        ) {
            Logger.i("onPageShown. cardHoldView error. name=${permanent?.cardName()}")
            return
        }

        // Only the exact string "1" allows a refresh, so null or any other value stops here.
        if (updateKey != "1") {
            Logger.i(
                "HonorBoardWidgetViewHolder onPageShown update false appName=${permanent?.cardName()}",
            )
            return
        }
        // 若超过60s，重新请求
        val updateTimeStamp = timestampCache[cardId] ?: 0L
        // A card never refreshed reads 0 and passes. A card last requested at T and shown at
        // T+30000 gives 30000, which is less than 60000, so it is skipped.
        if (System.currentTimeMillis() - updateTimeStamp < 60000) {
            Logger.i(
                "HonorBoardWidgetViewHolder onPageShown less 60s appName=${permanent?.cardName()}",
            )
            return
        }
        // Recorded before the check starts, so repeated shows within 60 s do not start more
        // checks, even if this one later fails.
        timestampCache[cardId] = System.currentTimeMillis()

        // Runs on a new scope on the Default dispatcher, so it does not depend on the view's
        // lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            sendWidgetUpdateCard(packageName, cardId, fingerPrint, appWidgetId)
        }
    }

    private suspend fun sendWidgetUpdateCard(
        packageName: String,
        cardId: String,
        fingerPrint: String,
        appWidgetId: Int
    ) {
        withContext(Dispatchers.Default) {
            try {
                // Both sides are uppercased, so the comparison ignores case. A null signature
                // never equals the non-empty fingerprint.
                if (fingerPrint.uppercase() != AppUtils.getAppSignUpperCase(packageName)
                        ?.uppercase()
                ) {
                    Logger.i(
                        "HonorBoardWidgetViewHolder onShown check signinfo failed appName=${permanent?.cardName()}",
                    )
                    return@withContext
                }

                refreshAppWidget(appWidgetId)

                // The cache entry is written again on the main thread after a successful refresh.
                withContext(Dispatchers.Main) {
                    timestampCache[cardId] = System.currentTimeMillis()
                }
            } catch (e: Throwable) {
                // Any failure, including one from the widget manager, is only logged.
                Logger.e(e.message)
            }
        }
    }

    /**
     * Reads the widget's current options, adds "refresh" set to true and writes them back, which
     * passes the change on to the widget's provider.
     */
    private fun refreshAppWidget(appWidgetId: Int) {
        val appWidgetManager = AppWidgetManager.getInstance(AppContext2.globalContext)
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        options.putBoolean("refresh", true)
        appWidgetManager.updateAppWidgetOptions(appWidgetId, options)
    }
}
