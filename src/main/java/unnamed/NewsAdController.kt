/*
 * Manages the bottom ad slot (flAd) of a detail screen held by the binding. registerLayoutListener
 * watches webContainer; once it lays out taller than 100 and the view model holds a success state,
 * it builds the first ad item's view through the lazy AdViewFactory, puts it in flAd and detaches
 * itself. bindAd does the same when a new state arrives, but only after that height check has
 * passed, and empties the slot on UpdateDefaultAd. Both paths install a visibility listener on
 * flAd that times visible spans and reports each one to the view model. refreshAds retries failed
 * image loads in the visible list items and the ad view.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.databinding.HfeedActivityNewsDetailBinding
import com.hihonor.feed.ui.newsdetailpage.NewsDetailViewModel
import com.hihonor.feed.ui.newsdetailpage.NewsDetailViewModel.BottomAdState
import com.hihonor.feed.widget.ad.AdBigCoverView
import com.hihonor.feed.widget.ad.AdLittleCoverView
import com.hihonor.feed.widget.ad.AdThreeCoverView
import com.hihonor.servicecore.utils.Logger

/**
 * Helper class to manage Bottom Ad logic.
 *
 */
class NewsAdController(
    private val binding: HfeedActivityNewsDetailBinding,
    private val adViewListener: ActivityNavigator,
    private val viewModel: NewsDetailViewModel
) {
    /**
     * Listener currently attached to webContainer; null when none is attached.
     */
    private var layoutListener: View.OnLayoutChangeListener? = null
    /**
     * Length in ms of the most recent visible span of flAd; reported to the view model and exposed
     * through the getter and setter.
     */
    private var visibleDuration = 0L
    /**
     * Time flAd last became visible; 0 means no span is being timed, so a hide with no prior show
     * reports nothing.
     */
    private var visibleStartTime = 0L
    /**
     * Set once webContainer is taller than 100 and never cleared until registerLayoutListener runs
     * again; it gates bindAd.
     */
    private var shouldShowAd = false

    val adapter: AdViewFactory by lazy {
        AdViewFactory(adViewListener)
    }

    /**
     * Collects the view holders of the children the layout manager currently holds; empty when no
     * layout manager is set.
     */
    fun getViewHolders(): List<RecyclerView.ViewHolder> {
        val viewHolders = arrayListOf<RecyclerView.ViewHolder>()
        val layoutManager = binding.recyclerView.layoutManager
        if (layoutManager == null) {
            return viewHolders
        }
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i)
            val viewHolder =
                child?.let { binding.recyclerView.getChildViewHolder(it) }
            viewHolder?.let {
                viewHolders.add(it)
            }
        }

        return viewHolders
    }

    /**
     * First retries list items of type NormalViewHolder whose image failed, then the ad view if
     * the slot is not invisible.
     */
    fun refreshAds() {
        val viewHolders = mutableListOf<RecyclerView.ViewHolder>().apply {
            addAll(getViewHolders())
        }
        viewHolders.forEach { vh ->
            if (vh is NormalViewHolder<*>) {
                if (vh.isImageLoadFailed) {
                    vh.onViewAttached()
                }
            }
        }

        Logger.d(
            "AdvertiseBusiness",
            "mBinding.flAd.isInvisible:${binding.flAd.isInvisible}"
        )
        // Only the first child is checked, since both insertion paths clear flAd and add a single
        // ad view.
        if (binding.flAd.isInvisible.not()) {
            val adView = binding.flAd.getChildAt(0)
            when (adView) {
                // 大封面
                is AdBigCoverView -> if (adView.hasLoadFailed) {
                    adView.loadCurrentCover()
                }

                // 小封面
                is AdLittleCoverView -> if (adView.hasLoadFailed) {
                    adView.reloadCover()
                }

                // 多封面
                is AdThreeCoverView -> if (adView.getHasLoadFailed()) {
                    adView.reloadFailedCovers()
                }

                else -> {}
            }
        }
    }

    /**
     * Does nothing when no listener is attached, so it can be called repeatedly.
     */
    fun removeLayoutListener() {
        layoutListener?.let {
            binding.webContainer.removeOnLayoutChangeListener(it)
            this.layoutListener = null
        }
    }

    /**
     * The height test uses webContainer's new bounds: a layout with top 0 and bottom 80 leaves the
     * flag false, a later one with bottom 150 sets it for good.
     */
    fun registerLayoutListener(context: Context) {
        shouldShowAd = false
        val listener =
            View.OnLayoutChangeListener { v, left, top, right, bottom, oLeft, oTop, oRight, oBottom ->
                // 内容高度超过 100 后才展示底部广告
                if (bottom - top > 100) {
                    shouldShowAd = true
                }
                // Reads the state at layout time; if success arrives later, bindAd inserts the ad
                // because the flag is already set.
                val bottomAdState = viewModel.bottomAdLiveData.value
                val loadedState = bottomAdState as? BottomAdState.GetBottomADSuccess
                if (shouldShowAd && loadedState != null) {
                    binding.flAd.removeAllViews()
                    // Returns only from this callback; the listener stays attached, so a later
                    // layout can try again.
                    val data = loadedState.bottomAdData.firstOrNull() ?: run {
                        Logger.e(TAG, "data1 is null")
                        return@OnLayoutChangeListener
                    }

                    val adView =
                        adapter.createAdView(context, data, true)
                    val divider = adView?.findViewById<View>(R.id.divider)
                    divider?.setGoneOrInvisible(true)
                    binding.flAd.addView(
                        adView,
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Example: shown at 1000 and hidden at 4000 gives visibleDuration 3000, which
                    // is reported, and the start is reset to 0.
                    binding.flAd.visibilityListener = { _, visibility ->
                        if (visibility == View.VISIBLE) {
                            Logger.d(TAG, "visible")
                            visibleStartTime = System.currentTimeMillis()
                        } else {
                            Logger.d(TAG, "invisible")
                            if (visibleStartTime > 0L) {
                                visibleDuration = System.currentTimeMillis() - visibleStartTime
                                viewModel.reportBottomAdExposure(visibleDuration)
                                visibleStartTime = 0L
                            }
                        }
                    }
                    // Detaches after the first insertion so further layouts do not rebuild the ad.
                    removeLayoutListener()
                }

            }

        // Drops any earlier listener so only one is attached at a time.
        removeLayoutListener()
        this.layoutListener = listener;
        binding.webContainer.addOnLayoutChangeListener(listener)
    }

    /**
     * A null state is ignored.
     */
    fun bindAd(context: Context, bottomAdState: BottomAdState?) {
        if (bottomAdState == null) {
            return
        }

        if (bottomAdState is BottomAdState.GetBottomADSuccess) {
            // Without the flag, a success is only logged; the layout listener inserts the ad later
            // from the view model's current value.
            if (shouldShowAd) {
                binding.flAd.removeAllViews()
                val data = bottomAdState.bottomAdData.firstOrNull() ?: run {
                    Logger.e(TAG, "data is null")
                    return
                }
                val adView =
                    adapter.createAdView(
                        context,
                        data,
                        true
                    )
                val divider = adView?.findViewById<View>(R.id.divider)
                divider?.setGoneOrInvisible(true)
                binding.flAd.addView(
                    adView,
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                binding.flAd.visibilityListener = { _, visibility ->
                    if (visibility == View.VISIBLE) {
                        Logger.d(TAG, "visible")
                        visibleStartTime = System.currentTimeMillis()
                    } else {
                        Logger.d(TAG, "invisible")
                        if (visibleStartTime > 0L) {
                            visibleDuration = System.currentTimeMillis() - visibleStartTime
                            viewModel.reportBottomAdExposure(visibleDuration)
                            visibleStartTime = 0L
                        }
                    }
                }
            }
            Logger.i("AdvertiseBusiness", "load success result")
        }

        // Clears the slot and the visibility listener, so no exposure is timed for the removed ad.
        if (bottomAdState is BottomAdState.UpdateDefaultAd) {
            binding.flAd.removeAllViews()
            Logger.i("AdvertiseBusiness", "load fail")
            binding.flAd.visibilityListener = null
        }
    }

    /**
     * Lets callers read or overwrite the last recorded span.
     */
    fun getVisibleDuration(): Long = visibleDuration

    fun setVisibleDuration(duration: Long) {
        this.visibleDuration = duration
    }

    companion object {
        private const val TAG = "AdvertiseBusiness"
    }
}
