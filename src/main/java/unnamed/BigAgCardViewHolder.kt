/*
 * Binds one app entry to the big-style AG card view and turns that view's callbacks into actions:
 * opening the app or a deep link, showing failure toasts, and tracking and reporting clicks and
 * status. bindData hands the card view an AgCardCallback built from the same app info and card
 * info, and that callback drives everything after binding. On a click, the callback picks a result
 * code, through resolveClickResult for ad apps, and sends it as the error code of the exposure
 * report. The companion's TAG is shared by the holder and the callback for logging.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_ag_card.R
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

/**
 * 大卡样式的AG应用卡片ViewHolder
 */
class BigAgCardViewHolder(binding: ItemAgCardBigCardBinding) : BindingViewHolder4<ItemAgCardBigCardBinding>(binding) {

    /**
     * Sets the binding's app and card info, then binds the card view with AgCardInfo keyed by the
     * card id (null when cardInfo is null) and a fresh callback; the superclass call runs last.
     */
    override fun bindData(position: Int, agCardRv: RecyclerView, data: AgCardAppInfo, cardInfo: CardInfo4?) {
        binding.setAppInfo(data)
        binding.setCardInfo(cardInfo)
        binding.agCardView.bind(data.toAgCardInfo(cardInfo?.cardId()), AgCardCallback(data, cardInfo, this))
        super.bindData(position, agCardRv, data, cardInfo)
    }

    /**
     * 处理广告应用的点击，返回用于上报的结果码
     */
    private fun resolveClickResult(
        promoteTarget: String?, appInfo: AgCardAppInfo,
        intentContent: String, sourceType: String?
    ): String {
        // sourceType "0" opens the app and gives an empty code. Under "1", promoteTarget "2" opens
        // the deep link and gives "0" on failure or an empty code on success, "0" opens the app
        // with an empty code, and any other target opens the app and gives "3". Any other
        // sourceType, null included, opens the app and gives "2". Example: sourceType "1" with
        // promoteTarget null gives "3".
        when (sourceType) {
            "0" -> {
                AgCardConfigProvider.openApp(intentContent)
            }

            "1" -> {
                when (promoteTarget) {
                    "2" -> {
                        // Only this branch tracks the deep-link outcome, with a fail or success
                        // monitor link, before the code is decided.
                        val result = AgCardConfigProvider.openDpPage(appInfo.deeplink, intentContent)
                        Logger.d(TAG, "openCommercialMat result = $result")
                        if (!result) {
                            MonitorLinkTrackHelperUtils.instance.trackDpFailMonitorLink(appInfo, "M")
                            return "0"
                        }
                        MonitorLinkTrackHelperUtils.instance.trackDpSuccessMonitorLink(appInfo, "M")
                    }

                    "0" -> {
                        AgCardConfigProvider.openApp(intentContent)
                    }

                    else -> {
                        Logger.e(TAG, "onClick data.promoteTarget = $promoteTarget")
                        AgCardConfigProvider.openApp(intentContent)
                        return "3"
                    }
                }
            }

            else -> {
                AgCardConfigProvider.openApp(intentContent)
                return "2"
            }
        }
        return ""
    }

    /**
     * Nested in the holder, so it can call the private resolveClickResult through the viewHolder
     * it keeps.
     */
    private class AgCardCallback(
        private val appInfo: AgCardAppInfo,
        cardInfo: CardInfo4?,
        viewHolder: BigAgCardViewHolder,
    ) : FolderDragCallback {

        private val cardInfo: CardInfo4?
        private val viewHolder: BigAgCardViewHolder

        init {
            this.cardInfo = cardInfo
            this.viewHolder = viewHolder
        }

        override fun showFolderTip(intentContent: String?, eventType: Int) {
            val currentState = ServiceDi.serviceLifecycleOwner.lifecycle.currentState
            val slideState = AgCardManager.instance.slideState

            Logger.d(TAG, "onToastEvent currentState = $currentState, slideState = $slideState")
            // Toasts appear only while the service lifecycle is RESUMED and the card manager
            // reports STATE_SLIDE_IN; otherwise the event is dropped after the log line above.
            if (currentState == Lifecycle.State.RESUMED && slideState == SlideState.STATE_SLIDE_IN) {
                when (eventType) {
                    0 -> {
                        ToastUtils.showMessage(
                            AppContext.getGlobalContext(),
                            AppContext.getGlobalContext().getString(R.string.download_failed, appInfo.appName)
                        )
                    }

                    1 -> {
                        ToastUtils.showMessage(
                            AppContext.getGlobalContext(),
                            AppContext.getGlobalContext().getString(R.string.installed_failed, appInfo.appName)
                        )
                    }

                    else -> {
                        Logger.e(TAG, "onToastEvent eventType = $eventType")
                    }
                }
            }
        }

        override fun showFolderDialog(intentContent: String?, showState: Int, clickArea: String) {
            Logger.d(TAG, "onClick " + appInfo.packageName + "_" + cardInfo?.cardId() + " clickArea = " + clickArea)
            // A null intentContent ends the call before any click tracking or report.
            intentContent ?: return
            var resultCode: String = ""
            // Only showState 0 opens anything; every other state keeps the empty result code but
            // still tracks and reports the click, with appStatus set to that state.
            when (showState) {
                0 -> {
                    val adFlag: String? = appInfo.adFlag
                    val promoteTarget: String? = appInfo.promoteTarget
                    val sourceType: String? = appInfo.trackingId
                    Logger.i(TAG, "onClick adFlag = $adFlag, sourceType = $sourceType, promoteTarget = $promoteTarget")
                    // adFlag "0" opens the app with an empty code; "1" defers to
                    // resolveClickResult with trackingId as the sourceType; any other value, null
                    // included, opens the app and gives "1".
                    resultCode = when (adFlag) {
                        "0" -> {
                            AgCardConfigProvider.openApp(intentContent)
                            ""
                        }

                        "1" -> {
                            viewHolder.resolveClickResult(promoteTarget, appInfo, intentContent, sourceType)
                        }

                        else -> {
                            AgCardConfigProvider.openApp(intentContent)
                            Logger.e(TAG, "onClick data.adFlag = $adFlag")
                            "1"
                        }
                    }
                }
                else -> {}
            }
            MonitorLinkTrackHelperUtils.instance.trackClicksMonitorLink(appInfo, clickArea, "M")
            AgCardEventReporter.reportCardExposure(
                cardInfo,
                mExposedAppList = mutableListOf(appInfo),
                jumpTarget = appInfo.trackingId,
                cardStatus = appInfo.requestId,
                header = null,
                clickArea = clickArea,
                eventType = "1",
                errorCode = resultCode,
                status = "2",
                appStatus = showState.toString()
            )
        }

        override fun hideFolderTip(content: String?, eventType: Int) {
            // Reports card status for this app with the given event type.
            AgCardEventReporter.reportCardStatus(appInfo, eventType)
        }

        /**
         * Rebuilds the same AgCardInfo that bindData passed to the card view.
         */
        override fun getData(): AgCardInfo = this.appInfo.toAgCardInfo(this.cardInfo?.cardId())
    }

    companion object {
        private const val TAG = "BigAgCardViewHolder"
    }
}
