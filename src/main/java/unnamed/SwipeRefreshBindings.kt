/*
 * Data binding adapters for refresh view states. One adapter toggles the swipe layout's refresh
 * gesture, and the other shows a success or failure tip. On a success state without local data,
 * each adapter sets its own shared flag and then calls consumeRefreshState. That call marks the
 * state as local data only after both flags are set.
 */
package unnamed

import androidx.databinding.BindingAdapter

import com.hihonor.feed.R
import com.hihonor.feed.widget.HwSwipeRefreshLayout
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView

internal class SwipeRefreshBindings {
    companion object {
        @JvmStatic
        @BindingAdapter(value = ["notifyRefresh"], requireAll = false)
        fun bindNotifyRefresh(swipeRefreshLayout: HwSwipeRefreshLayout, state: BaseViewModel.ViewState?) {
            if (state == null) {
                return
            }
            when (state) {
                is BaseViewModel.ViewState.RefreshSuccessState -> {
                    // The gesture stays enabled only while hasLocalData is false, which lasts
                    // until the state has been consumed.
                    swipeRefreshLayout.setRefreshEnabled(!state.hasLocalData)
                    if (!state.hasLocalData)
                    {
                        notifying = true
                        state.consumeRefreshState()
                    }
                }
                is BaseViewModel.ViewState.RefreshFailureState -> {
                    // After a failure, refresh remains enabled only when data is already present.
                    swipeRefreshLayout.setRefreshEnabled(state.hasData)
                }
                else -> {}
            }
        }

        // 标志是否处于通知刷新中
        private var notifying: Boolean = false
        // 是否已显示刷新成功提示
        private var refreshTipShown: Boolean = false

        @JvmStatic
        @BindingAdapter(value = ["refreshTip"], requireAll = false)
        fun bindRefreshTip(noticeView: SwipeRefreshNoticeView, state: BaseViewModel.ViewState?) {
            if (state == null) {
                return
            }
            when (state) {
                is BaseViewModel.ViewState.RefreshSuccessState -> {
                    if (!state.hasLocalData) {
                        val size = state.size
                        // size is both the plural selector and the format argument, so 5 picks the
                        // matching plural form and fills in 5.
                        val tip = serviceCoreGlobalContext.resources.getQuantityString(
                            R.plurals.net_request_refresh_success, size, size)
                        noticeView.showRefreshTip(false, tip)
                        refreshTipShown = true
                        state.consumeRefreshState()
                    }
                }
                is BaseViewModel.ViewState.RefreshFailureState -> {
                    // The failure state is never consumed and leaves both flags unchanged.
                    if (state.hasData) {
                        val tip = serviceCoreGlobalContext.getString(R.string.net_request_refresh_fail)
                        noticeView.showRefreshTip(true, tip)
                    }
                }
                else -> {}
            }
        }

        fun BaseViewModel.ViewState.RefreshSuccessState.consumeRefreshState() {
            // The first adapter to reach this point returns here; the second completes the pair
            // and performs the reset.
            if (!notifying || !refreshTipShown) {
                // 通知刷新与成功提示尚未都完成，直接返回
                return
            }
            hasLocalData = true // 刷新成功被消费后改成本地数据状态
            notifying = false
            refreshTipShown = false
        }
    }
}
