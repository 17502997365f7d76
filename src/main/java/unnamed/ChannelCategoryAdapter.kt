/*
 * Builds the double-column channel list's view holders, reusing card bindings that
 * ChoicePreLoadCacheManager has already built before inflating new ones. Each create method takes
 * one cached item out of the manager, so no two holders share a binding, and otherwise defers to
 * BaseChannelCategoryAdapter. The vital news, banner and little video holders consult
 * isSingleColumn() before using the cache. Before a new list is submitted, submitDataWithCallback
 * frees resources of ad rows that are leaving the list. updateInfo, setHasQuestionnaire and
 * release let the page mark a row read, record questionnaire presence and detach the ad observer
 * when the view goes.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.hihonor.servicecore.utils.Logger

open class ChannelCategoryAdapter(
    owner: LifecycleOwner?,
    listener: VitalNewsAdapter.OnItemClickListener?,
    tab: TopTab? = null,
) : BaseChannelCategoryAdapter(
    owner, listener,false, tab
) {
    override fun isDoubleColumn(): Boolean = true
    override fun createRightCoverViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): VideoCardViewHolder {
        Logger.d(TAG, "createRightCoverViewHolder")
        // removeFirstOrNull pops the head of the queue, so each cached binding backs one holder
        // only; an empty queue yields null and the super path inflates a fresh view.
        val rightCoverCache =
            ChoicePreLoadCacheManager.getInstance().rightCoverCards.removeFirstOrNull()
        Logger.d(TAG, "ChoicePreLoadCacheManager rightCoverCache $rightCoverCache")
        return if (rightCoverCache != null) {
            VideoCardViewHolder(
                rightCoverCache, listener
            )
        } else {
            super.createRightCoverViewHolder(parent, inflater)
        }
    }

    /**
     * Same cache-or-inflate pattern as the right cover card, drawing from the text-above-one-cover
     * queue.
     */
    override fun createTextAboveOneCoverViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): TextAboveCoverViewHolder {
        Logger.d(TAG, "createTextAboveCoverViewHolder")
        val textAboveCoverCache =
            ChoicePreLoadCacheManager.getInstance().textAboveOneCoverCards.removeFirstOrNull()
        Logger.d(TAG, "ChoicePreLoadCacheManager TextAboveCoverCache $textAboveCoverCache")
        return if (textAboveCoverCache != null) {
            TextAboveCoverViewHolder(
                textAboveCoverCache, listener
            )
        } else {
            super.createTextAboveOneCoverViewHolder(parent, inflater)
        }
    }

    /**
     * Takes a cached three-cover binding when one is queued, otherwise inflates through the super
     * class.
     */
    override fun createThreeCoverViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): ThreeCoverViewHolder {

        Logger.d(TAG, "createThreeCoverViewHolder")
        val threeCoverCache =
            ChoicePreLoadCacheManager.getInstance().threeCoverCards.removeFirstOrNull()
        Logger.d(TAG, "ChoicePreLoadCacheManager threeCoverCache $threeCoverCache")
        return if (threeCoverCache != null) {
            ThreeCoverViewHolder(
                threeCoverCache, listener
            )
        } else {
            super.createThreeCoverViewHolder(parent, inflater)
        }
    }

    override fun createVitalNewsListViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): VitalNewsViewHolder {
        Logger.d(TAG, "createVitalNewsListViewHolder")
        val choiceCache = ChoicePreLoadCacheManager.getInstance()
        // The binding is stored under a fixed key and type-checked before the cast, so a missing
        // entry or one of another type falls through to the super class.
        return if (isSingleColumn() && choiceCache.vitalNewsBindings["vital_news"] is ItemVitalNewsListBinding) {
            val rvNews =
                choiceCache.vitalNewsBindings["vital_news"] as ItemVitalNewsListBinding
            // Removing the entry makes the preloaded binding usable once; a second vital news
            // holder inflates normally.
            choiceCache.vitalNewsBindings.remove("vital_news")
            Logger.d(TAG, "ChoicePreLoadCacheManager choiceCache VIEW_VITAL_NEWS")
            VitalNewsViewHolder(rvNews, listener, adCallback)
        } else {
            super.createVitalNewsListViewHolder(parent, inflater)
        }
    }

    /**
     * Runs before super so getCurrentList() still holds the old rows and can be compared against
     * the incoming data.
     */
    override fun submitDataWithCallback(data: List<InfoStream>, append: Boolean, callback: Runnable) {
        Logger.d("setNewData")
        for (item in getCurrentList()) {
            // Only rows with infoClass "999" that are absent from the new data (by equals) are
            // handled; rows kept in the new list are left alone.
            if (item.infoClass == "999" && !data.contains(item)) {
                // Ads whose exposeState is null or empty are the ones cleaned up: their video
                // views are cleared and their data released, then the ad info is saved through
                // AdTrackerHelper.
                if (item.adData?.exposeState.isNullOrEmpty()) {
                    AdUtil.clearVideoViews(item.adData?.data?.adVideo)
                    item.adData?.data?.release()
                    // Only a bindState of "1" also reports the ad as unused, with code 30036 and a
                    // message.
                    if (item.adData?.bindState == "1") {
                        item.adData?.data?.unUseAd(
                            30036, "AD not used"
                        )
                    }
                    item.adData?.let { AdTrackerHelper.saveAdInfo(it) }
                }
            }
        }
        super.submitDataWithCallback(data, append, callback)
    }

    override fun createBannerViewHolder(parent: ViewGroup, inflater: LayoutInflater): FeedBannerViewHolder {
        Logger.d(TAG, "createBannerViewHolder")
        val choiceCache = ChoicePreLoadCacheManager.getInstance()
        // Same single-column and keyed-cache check as the vital news holder, under the "banner"
        // key.
        return if (isSingleColumn() && choiceCache.vitalNewsBindings["banner"] is FeedBannerLayoutBinding) {
            val rvNews =
                choiceCache.vitalNewsBindings["banner"] as FeedBannerLayoutBinding
            choiceCache.vitalNewsBindings.remove("banner")
            Logger.d(TAG, "ChoicePreLoadCacheManager choiceCache VIEW_BANNER")
            FeedBannerViewHolder(rvNews, listener)
        } else {
            super.createBannerViewHolder(parent, inflater)
        }
    }

    override fun createBigCoverViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): VideoItemViewHolder {
        Logger.d(TAG, "createBigCoverViewHolder")
        // Pops one preloaded big cover binding; when the queue is empty the super class builds the
        // holder.
        val bigCoverCache =
            ChoicePreLoadCacheManager.getInstance().bigCoverCards.removeFirstOrNull()
        Logger.d(TAG, "ChoicePreLoadCacheManager bigCoverCache $bigCoverCache")
        return if (bigCoverCache != null) {
            VideoItemViewHolder(
                bigCoverCache, listener
            )
        } else {
            super.createBigCoverViewHolder(parent, inflater)
        }
    }

    override fun createDoubleCoverViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): DoubleCoverViewHolder {
        Logger.d(TAG, "createDoubleCoverViewHolder")
        // Pops one preloaded double cover binding; when the queue is empty the super class builds
        // the holder.
        val doubleCoverCache =
            ChoicePreLoadCacheManager.getInstance().doubleCoverCardListItems.removeFirstOrNull()
        Logger.d(TAG, "ChoicePreLoadCacheManager doubleCoverCache $doubleCoverCache")
        return if (doubleCoverCache != null) {
            DoubleCoverViewHolder(
                doubleCoverCache, listener
            )
        } else {
            super.createDoubleCoverViewHolder(parent, inflater)
        }
    }

    override fun createLittleVideoViewHolder(
        parent: ViewGroup, inflater: LayoutInflater
    ): LittleVideoViewHolder {
        Logger.d(TAG, "createLittleVideoViewHolder")
        // In single column this method always builds the holder itself, inflating
        // LittleVideoBinding when the cache is empty, and also passes adListener, recyclerView and
        // flagValue.
        return if (isSingleColumn()) {
            var littleVideoCache =
                ChoicePreLoadCacheManager.getInstance().littleVideoCardListItems.removeFirstOrNull()
            Logger.d(TAG, "ChoicePreLoadCacheManager littleVideoCache $littleVideoCache")
            if (littleVideoCache == null) {
                littleVideoCache =
                    LittleVideoBinding.inflate(inflater, parent, false)
            }
            LittleVideoViewHolder(
                littleVideoCache, listener, adListener, recyclerView, null, flagValue
            )
        } else {
            super.createLittleVideoViewHolder(parent, inflater)
        }
    }

    /** Whether the page shows a questionnaire card now (SelectedPageManager sets it once one is fetched). */
    var isQuestionnairePresent = false
        private set

    /**
     * The only way to change isQuestionnairePresent from outside, since its setter is private.
     */
    fun setHasQuestionnaire(has: Boolean) {
        isQuestionnairePresent = has
    }

    /** An info of the list changed on its detail page: its row is marked read and rebound, [value] as the payload. */
    fun updateInfo(infoId: InfoIdJson, value: String?) {
        val index = currentList.indexOfFirst { it.infoId == infoId }
        // An id not in the current list leaves everything unchanged.
        if (index < 0) return
        // The item is mutated in place, so the row reads the new flag when onChanged rebinds it.
        currentList[index].isRead = true
        onChanged(index, 1, value)
    }

    /** Lets go of the page's ad lifecycle observer and stops the banner loop when the page's view goes. */
    fun release() {
        lifecycleManager?.let { lifecycleOwner?.lifecycle?.removeObserver(it) }
        // Cleared so a later release() skips removeObserver, since the let block then does not
        // run.
        lifecycleManager = null
        FeedBannerController.instance.stopLoop()
    }

    companion object {
        private const val TAG = "ChannelCategoryAdapter"
    }
}
