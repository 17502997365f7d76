/*
 * Base for a board card that shows a row or grid of apps in a RecyclerView inside a data-bound
 * layout; each subclass supplies the size code and the layout manager. Construction inflates and
 * caches the binding, wires the adapter and click area, then loads local cards on a background
 * coroutine. onShown and clicks on the card fetch remote cards, unless queryExistAppDownloadState
 * reports true for the package names on screen. Both paths end in refreshAgCard, which pushes the
 * data into the binding and adapter and prunes listener entries for apps no longer shown. onShown
 * records the time that onHidden uses for the exposure duration.
 */
package com.hihonor.intelligent.feature.agcard.presentation.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_ag_card.R
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager
import com.hihonor.intelligent.widget.HonorBoardNativeViewHolder
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AgCardAdapter
import unnamed.AgCardEventReporter
import unnamed.AgCardBizInfo as AgCardInfo
import unnamed.AppContext
import unnamed.CardInfo4
import unnamed.CardMetaData
import unnamed.DefaultConfigHolder
import unnamed.LayoutAgCardBinding
import unnamed.MonitorLinkTrackHelperUtils
import unnamed.ServiceDi
import unnamed.ViewUtils
import unnamed.safeRemove

abstract class BaseAgCardView @JvmOverloads constructor(
    context: Context,
    private val cardInfo: CardInfo4? = null,
    cardMetaData: CardMetaData? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HonorBoardNativeViewHolder(context, cardMetaData, attrs, defStyleAttr) {
    /**
     * Stays 0 until onShown runs, so a hide before any show reports a zero duration.
     */
    private var lastShowTime = 0L

    /**
     * Built from the runtime class, so log lines carry the subclass name.
     */
    val STAG: String = javaClass.simpleName
    /**
     * "M" picks the big background and an 8 dp no-data margin; any other value picks the small
     * background and 2 dp.
     */
    abstract val itemCardSize: String
    /**
     * Returns the shared default holder whatever metadata was passed to the constructor.
     */
    override fun getCardMetaData(): CardMetaData {
        return DefaultConfigHolder.instance
    }

    private fun getAgCardBackground(): Drawable? {
        return if ("M".equals(itemCardSize, ignoreCase = true)) {
            ContextCompat.getDrawable(
                AppContext.getGlobalContext(),
                R.drawable.ic_ag_card_bg_big
            )
        } else {
            ContextCompat.getDrawable(
                AppContext.getGlobalContext(),
                R.drawable.ic_ag_card_bg_small
            )
        }
    }

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    private var agCardViewBinding: LayoutAgCardBinding? = null

    // Inflated on first access and cached afterwards
    val layoutAgCardBinding: LayoutAgCardBinding
        get() = agCardViewBinding ?: run {
            // Inflated with the application context and no parent, so the theme is the
            // application's and layout params are not taken from a parent.
            val binding = DataBindingUtil.inflate<LayoutAgCardBinding>(
                LayoutInflater.from(AppContext.getGlobalContext()),
                R.layout.layout_ag_card,
                null,
                false
            )
            agCardViewBinding = binding
            // The background is chosen once, here, so itemCardSize must be final by the first
            // access.
            binding?.root?.background = getAgCardBackground()
            binding
        }

    /**
     * Runs inside the base constructor, so itemCardSize and getLayoutManager are called before any
     * subclass field is set; the subclasses return constants from getters, which is why this
     * works. agCardViewBinding and lastShowTime must stay declared above this block, or their
     * initializers would run afterwards and wipe what initViews cached.
     */
    init {
        initViews()
        initData()
    }

    private fun initViews() {
        layoutAgCardBinding.apply {
            rvAgCardApps.layoutManager = getLayoutManager()
            rvAgCardApps.adapter = AgCardAdapter(context, itemCardSize, cardInfo, rvAgCardApps)
            rvAgCardApps.itemAnimator = null
            setInnerNativeView(root)
            clickArea.setOnClickListener {
                // Drops the second of two rapid taps so one gesture starts a single remote fetch.
                if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
                remoteAgCards()
            }
            if ("M".equals(itemCardSize, ignoreCase = true)) {
                ViewUtils.setTopMargin(
                    ivAgCardNoData,
                    context.resources.getDimensionPixelSize(R.dimen.ui_8_dp)
                )
            } else {
                ViewUtils.setTopMargin(
                    ivAgCardNoData,
                    context.resources.getDimensionPixelSize(R.dimen.ui_2_dp)
                )
            }
        }

    }

    /**
     * An empty result is ignored unless the card is showing its skeleton, so loaded apps are never
     * replaced by nothing. For example, with 4 apps shown and an empty remote result, only the red
     * dot is refreshed; with the skeleton showing, the empty result is applied and the no-data
     * state appears. With no data bound yet, isShowSkeleton != true holds, so an empty result is
     * skipped there too.
     */
    private fun refreshAgCard(agCardInfo: AgCardInfo) {
        if ((agCardInfo.showAgCardAppInfos.isEmpty()
                    && layoutAgCardBinding.agCardInfo?.isShowSkeleton != true)
        ) {
            Logger.i(STAG, "refreshAgCard return")
            layoutAgCardBinding.agCardInfo?.refreshRedDot()
            return
        }
        agCardInfo.refreshRedDot()
        layoutAgCardBinding.agCardInfo = agCardInfo
        layoutAgCardBinding.cardInfo = cardInfo
        (layoutAgCardBinding.rvAgCardApps.adapter as? AgCardAdapter)?.updateData(agCardInfo.showAgCardAppInfos)
        // Runs after the new list is bound, so listeners kept are exactly those for the packages
        // now shown.
        clearAgEventMap(agCardInfo)

    }

    override fun onHidden() {
        Logger.d(STAG, "ag onHide item ${cardInfo?.cardId()}")
        val lastHideTime = System.currentTimeMillis()
        val cardView = layoutAgCardBinding

        // Measured from the latest onShown; for example, shown at 1000 and hidden at 4500 gives
        // 3500 ms. lastShowTime is not reset here, so a second hide without a new show measures
        // from the same show.
        val duration = if (lastShowTime == 0L) 0L else lastHideTime - lastShowTime

        val showAgCardApps = cardView.agCardInfo?.showAgCardAppInfos
        val sourceType = cardView.agCardInfo?.sourceType
        val requestId = cardView.agCardInfo?.requestId
        val redDotVisible = cardView.agCardInfo?.redDotVisible?.get()
        val isShowSkeleton = cardView.agCardInfo?.isShowSkeleton
        val isNoData = cardView.agCardInfo?.showAgCardAppInfos?.isEmpty()

        // status is derived from the skeleton and empty-list flags by boolToCode.
        AgCardEventReporter.reportCardExposure(
            cardInfo,
            duration,
            showAgCardApps,
            sourceType,
            requestId,
            redDotVisible,
            null,
            "0",
            status = AgCardEventReporter.boolToCode(isShowSkeleton, isNoData)
        )
    }

    override fun onShown() {
        Logger.d(STAG, "ag onShow item ${cardInfo?.cardId()}")
        remoteAgCards(cardShown = true)
        // Stamped after the fetch is only launched, so the start time does not wait for the
        // network.
        lastShowTime = System.currentTimeMillis()
    }

    private fun clearAgEventMap(agCardInfo: AgCardInfo) {
        val currentCardId = cardInfo?.cardId()
        val allAgEventMap = AppMarketExecutor.getInstance().agEventListenerMap
        val keysWhichBelongsCurrentCard = mutableListOf<String>()

        // agEventListenerMap key格式: packageName_cardId
        allAgEventMap.keys.forEach { key ->
            val mapCellId = key.split("_").last()
            if (mapCellId == currentCardId) {
                keysWhichBelongsCurrentCard.add(key)
            }
        }
        Logger.d(
            STAG,
            "clearAgEventMap agEventMapKeysWhichBelongsCurrentCard = $keysWhichBelongsCurrentCard"
        )

        val currentShowAgCardApps = mutableListOf<String>()
        agCardInfo.showAgCardAppInfos.forEach {
            it.packageName?.let { packageName ->
                currentShowAgCardApps.add(packageName)
            }
        }
        Logger.d(STAG, "clearAgEventMap currentShowAgCardApps = $currentShowAgCardApps")

        keysWhichBelongsCurrentCard.forEach canNotSafeRemove@{
            // substringBeforeLast keeps underscores inside package names, turning "com.a_b_12"
            // back into "com.a_b".
            val mapPackageName = it.substringBeforeLast("_")
            val agEventMap = AppMarketExecutor.getInstance().agEventListenerMap
            // Packages still shown on this card keep their listener.
            if (currentShowAgCardApps.contains(mapPackageName)) return@canNotSafeRemove

            // The map is read again and the key checked before removal, instead of relying on the
            // snapshot taken above.
            if (agEventMap.keys.contains("$mapPackageName" + "_" + currentCardId)) {
                agEventMap.safeRemove("$mapPackageName" + "_" + currentCardId)
            }
        }

        Logger.d(
            STAG,
            "clearAgEventMap final result = ${AppMarketExecutor.getInstance().agEventListenerMap.keys.size}"
        )
    }

    /**
     * Runs on the service lifecycle scope, on the Default dispatcher. cardShown is true only when
     * called from onShown, so clicks never log impressions.
     */
    fun remoteAgCards(cardShown: Boolean = false) {
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val currentShowAgCardPkgs =
                layoutAgCardBinding.agCardInfo?.showAgCardAppInfos?.mapNotNull {
                    it.packageName
                } ?: listOf()
            val hasDownloading =
                AppMarketExecutor.getInstance().queryExistAppDownloadState(currentShowAgCardPkgs)
            if (hasDownloading) {
                Logger.i(
                    STAG,
                    "remoteAgCards queryExistAppDownloadState is true"
                )
                layoutAgCardBinding.agCardInfo?.refreshRedDot()
                return@launch
            }
            val agCardInfo = AgCardManager.instance.remoteAgCards(
                size = itemCardSize,
                floorItem = cardInfo
            )
            refreshAgCard(agCardInfo)
            // Each app in the fetched result is tracked, including apps that refreshAgCard skipped
            // because the list was empty.
            if (cardShown) {
                agCardInfo.showAgCardAppInfos.forEach {
                    MonitorLinkTrackHelperUtils.trackImpressionMonitorLink(
                        data = it,
                        cardSize = itemCardSize
                    )
                }
            }
        }
    }

    private fun initData() {
        // Nothing orders this coroutine against a fetch started by onShown, so whichever calls
        // refreshAgCard last decides what is bound.
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val agCardInfo = AgCardManager.instance.localAgCards(
                itemCardSize,
                cardInfo
            )
            refreshAgCard(agCardInfo)
        }
    }

}
