/*
 * Turns a parcel tracking number into a card item and sends the user to the matching express
 * screen. A caller sets trackingNo and then calls judgeOrderInfo. That call shows a progress
 * dialog, looks the number up first as a stored express entity and then through a list query on
 * the default dispatcher, and records the outcome in status, loaded and cardItem. onFront then
 * runs on the main dispatcher and opens either the search screen, for a failing or incomplete
 * card, or the express list. When sourceType is 1, the context must be an ExpressEmptyActivity,
 * whose progress dialog is hidden and which is finished after navigation.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.express.R
import com.hihonor.express.data.database.enetity.toCardListBeanItem
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.ui.activity.ExpressEmptyActivity
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.ui.activity.ExpressSearchActivity
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExpressTrackManager {
    /**
     * The renamed JVM setter keeps the generated setter from clashing with the explicit
     * setTrackingNo method, which has the same JVM signature.
     */
    @set:JvmName("assignTrackingNo")
    var trackingNo: String? = null
    /**
     * Stays -1 until a lookup completes; both lookup paths set it to 1 along with loaded.
     */
    var status = -1
    var loaded: Boolean = false
    var cardItem: CardListBeanItem? = null
    private val repository: ExpressDataSource = ExpressListManager.getInstance(
        ServiceControlManager.getInstance()
    )

    companion object {
        @Volatile
        private var sInstance: ExpressTrackManager? = null

        // The lock-free read of the volatile field returns quickly once an instance exists. The
        // second read inside the lock stops two racing threads from each creating an instance.
        fun getOrCreateInstance(): ExpressTrackManager {
            val tempInstance = sInstance
            tempInstance?.let {
                return it
            }
            synchronized(this) {
                val finalInstance = sInstance
                finalInstance?.let {
                    return it
                }
                val instance = ExpressTrackManager()
                sInstance = instance
                return instance
            }
        }

        fun getInstance(): ExpressTrackManager = getOrCreateInstance()

        // Its getter is renamed for the JVM because its default name, getInstance, would clash
        // with the getInstance function above.
        val instance: ExpressTrackManager
            @JvmName("sharedInstance") get() = getOrCreateInstance()
    }

    fun setTrackingNo(trackingNo: String?) {
        this.trackingNo = trackingNo
    }

    /**
     * sourceType 1 enables the loading dialog and closing of the context, and 2 makes onFront do
     * nothing. With a null trackingNo, neither branch below looks anything up or navigates.
     */
    fun judgeOrderInfo(context: Context?, sourceType: Int? = 0) {
        showLoading(context, sourceType)
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val expressEntity = trackingNo?.let { repository.queryExpressEntity(it) }
            if (expressEntity != null) {
                val card = expressEntity.toCardListBeanItem()
                status = 1
                loaded = true
                cardItem = card
                context?.let { activity ->
                    withContext(DispatcherHolder.mainDispatcher) { onFront(activity, card, sourceType) }
                }
            } else {
                trackingNo?.let { num ->
                    getExpressDataByTrackingNo(context, num, sourceType)
                }
            }
        }
    }

    private suspend fun getExpressDataByTrackingNo(
        context: Context?,
        trackingNo: String,
        sourceType: Int?
    ) {
        val cardItem = try {
            // Only the first returned item is used; a null or empty result, or any exception from
            // the query, falls back to a card built from the tracking number alone.
            val queryExpressList = coroutineScope {
                repository.queryExpressListByTrackingNo(trackingNo, "1", "1")
            }
            queryExpressList?.getOrNull(0) ?: CardListBeanItem(trackingNo)
        } catch (throwable: Exception) {
            CardListBeanItem(trackingNo)
        }

        status = 1
        loaded = true
        this.cardItem = cardItem
        context?.let { withContext(DispatcherHolder.mainDispatcher) { onFront(it, cardItem, sourceType) } }
    }

    fun onFront(
        activity: Context,
        cardItem: CardListBeanItem?,
        sourceType: Int?
    ) {
        if (sourceType != 2) {
            try {
                // The state-key check comes first, so a card whose key is 768 takes error path 1
                // even when its cpCode or state is blank.
                val checkErrorCode0 =
                    if (ExpressUtils.getStateKey(cardItem?.state) == 768) 1 else 0
                val checkErrorCode1 =
                    if (cardItem?.cpCode.isNullOrBlank() || cardItem?.state.isNullOrBlank()) 1 else 0
                when {
                    checkErrorCode0 == 1 -> handleTrackError(
                        activity,
                        cardItem?.trackingNo,
                        1,
                        sourceType
                    )

                    checkErrorCode1 == 1 -> handleTrackError(
                        activity,
                        cardItem?.trackingNo,
                        2,
                        sourceType
                    )

                    // An ExpressEmptyActivity opens the list at once; any other context waits 300
                    // ms on the UI scope before opening it.
                    activity is ExpressEmptyActivity -> {
                        openExpressList(activity, sourceType)
                    }

                    else -> UiCoroutineScope.instance.launch {
                        delay(300L)
                        openExpressList(activity, sourceType)
                    }
                }
            } catch (exception: Exception) {
                // A failure during routing only logs the error and closes the loading dialog; no
                // screen is opened.
                AppLogger.error("exception:onFront:" + exception.message)
                dismissLoading(activity, sourceType)
            }
        }
    }

    /**
     * Acts only for sourceType 1. A context that is not an ExpressEmptyActivity fails the cast,
     * and the failure is only logged.
     */
    private fun dismissLoading(context: Context?, sourceType: Int?) {
        //加载框关闭
        if (sourceType == 1) {
            try {
                (context as ExpressEmptyActivity).hideProgress()
                context.finish()
            } catch (throwable: Exception) {
                AppLogger.error("dismissLoading error:$throwable")
            }
        }
    }

    private fun handleTrackError(
        activity: Context,
        trackingNo: String?,
        errorCode: Int,
        sourceType: Int?
    ) {
        // Error 1 opens the search screen with the track-failure tip text, and error 2 opens it
        // with an empty message. A null tracking number opens nothing.
        when (errorCode) {
            1 -> {
                trackingNo?.let {
                    val busText = AppContextHolder.globalContext.getString(
                        R.string.str_f_express_track_fail_tips
                    )
                    openSearchActivity(activity, it, busText, sourceType)
                }
            }

            2 -> {
                //跳转至手动查询页
                trackingNo?.let {
                    openSearchActivity(
                        activity,
                        it,
                        "",
                        sourceType
                    )
                }
            }

            else -> AppLogger.info("to do other thing")
        }
    }

    private fun showLoading(
        context: Context?,
        sourceType: Int?
    ) {
        //加载框显示
        try {
            // A null isProgressShowing counts as not showing, so the dialog is shown at most once.
            // A missing tracking number finishes the activity instead, and the dialog's callback
            // routes back through dismissLoading.
            if (sourceType == 1 && context != null && (context as ExpressEmptyActivity).isProgressShowing != true) {
                if (trackingNo.isNullOrEmpty()) {
                    context.finish()
                } else {
                    context.showProgress {
                        dismissLoading(context, sourceType)
                    }
                }
            }
        } catch (throwable: Exception) {
            AppLogger.error("showLoading error:$throwable")
        }
    }

    private fun openSearchActivity(
        activity: Context,
        trackNo: String,
        trackFailedToastMsg: String,
        sourceType: Int?
    ) {
        // "sourceSearchType" is always "2" here; the search screen receives the tracking number
        // and the tip text, which may be empty.
        val intentExpressDetail = Intent(activity, ExpressSearchActivity::class.java)
        intentExpressDetail.putExtra("trackingNo", trackNo)
        intentExpressDetail.putExtra("sourceSearchType", "2")
        intentExpressDetail.putExtra("trackFailedToastMsg", trackFailedToastMsg)
        // NEW_TASK lets a non-activity context start the screen, and together with CLEAR_TASK it
        // clears the existing task, so the new screen becomes its root.
        intentExpressDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intentExpressDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AndroidUtil.startActivityWithAnimation(
            activity,
            intentExpressDetail,
            R.anim.express_wallpaper_close_enter,
            R.anim.express_wallpaper_close_exit
        )
        // The dialog is closed only after the next screen has been started.
        dismissLoading(activity, sourceType)
    }

    private fun openExpressList(context: Context, sourceType: Int?) {
        val intent = Intent(
            context,
            ExpressListActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("isTextMagic", true)
        // enter animation given as a raw resource id
        AndroidUtil.startActivityWithAnimation(
            context,
            intent,
            34209866,
            R.anim.express_wallpaper_close_exit
        )
        // Each opening of the list closes the loading dialog and reports an express binding with
        // the code "S90".
        dismissLoading(context, sourceType)
        LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
        TaskH5ReportManager.reportExpressBinding("S90")
    }
}
