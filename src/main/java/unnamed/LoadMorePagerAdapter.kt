/*
 * Drives a paged list's footer from hasMoreData and loadMoreStatus, and turns the footer into a
 * retry button after a failed load. Footer refreshes are launched on the lifecycle scope and are
 * dropped while the RecyclerView computes layout. Four public counters are read by
 * shouldShowSurvey, which compares the played, ad and error counts with current.
 */
package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch

/**
 * Footer binding and survey counting for paged lists; subclasses still provide item binding via
 * BaseListAdapter.
 */
abstract class LoadMorePagerAdapter<T>(lifecycleOwner: LifecycleOwner?, diffCallback: DiffUtil.ItemCallback<T>) : BaseListAdapter<T>(lifecycleOwner, diffCallback) {

    companion object {
        private const val TAG = "PagerAdapter"
    }

    /**
     * Upper bound in shouldShowSurvey: the sum of the three counters below must not exceed it.
     */
    var current = 0

    var countPlayed = 0

    var adCount = 0

    var playErrorCount = 0

    override fun bindFooter(footerBinding: FooterBinding) {
        // With no more data, both views are hidden and the method returns before the click
        // listener is set. A listener left on a recycled root from an earlier bind then does
        // nothing, because it rechecks hasMoreData.
        if (!hasMoreData) {
            footerBinding.loadingProgress.visibility = View.GONE
            footerBinding.loadingText.visibility = View.GONE
            footerBinding.loadingText.setText(R.string.no_more_services)
            return
        } else {
            footerBinding.loadingText.visibility = View.VISIBLE
            // Only a failed load hides the spinner and shows the retry text; LOADING and every
            // other status show the spinner with the loading text.
            when (loadMoreStatus) {
                BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE -> {
                    footerBinding.loadingProgress.visibility = View.GONE
                    footerBinding.loadingText.setText(R.string.loading_failed_please_retry)
                }

                BaseListAdapter.LoadMoreStatus.LOADING -> {
                    footerBinding.loadingProgress.visibility = View.VISIBLE
                    footerBinding.loadingText.setText(R.string.common_loading)
                }

                else -> {
                    footerBinding.loadingProgress.visibility = View.VISIBLE
                    footerBinding.loadingText.setText(R.string.common_loading)
                }
            }
        }
        footerBinding.root.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
            // Taps act only on a failed load while more data is pending. Setting LOADING before
            // invoking the listener makes later taps return here until the status becomes a
            // failure again.
            if (!hasMoreData || loadMoreStatus != BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE) {
                return@setOnClickListener
            }
            Logger.d(TAG, "load_more_log:%s", "onclick retry")
            loadMoreStatus = BaseListAdapter.LoadMoreStatus.LOADING
            loadMoreListener?.invoke()
        }
    }

    override fun updateLoadMoreStatus() {
        // A call made during layout is dropped, not retried. Otherwise refreshFooter runs in a
        // coroutine on the owner's lifecycle scope, and with no owner nothing runs.
        if (recyclerView?.isComputingLayout == true) {
            Logger.e(TAG, "updateLoadMoreStatus cannot refresh is scrolling or layout:${recyclerView?.scrollState}")
            return
        }
        lifecycleOwner?.lifecycleScope?.launch {
            refreshFooter()
        }
    }

    fun shouldShowSurvey(): Boolean {
        Logger.d("questionnaire survey,countplayed: $countPlayed, ad: $adCount," + "playError: $playErrorCount, current: $current")
        // True while the three counters sum to at most current. With current 5 and counts 3, 1 and
        // 1, the check is 5 < 6, so true; with countPlayed at 4 it becomes 6 < 6, so false.
        return countPlayed + adCount + playErrorCount < current + 1
    }

}
