package unnamed

import android.content.Context
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView
import com.hihonor.feed.widget.HwSwipeRefreshLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwipeRefreshBindingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aRefreshSuccessIsConsumedOnlyOnceBothTheLayoutAndTheTipHandledIt() {
        val layout = HwSwipeRefreshLayout(context)
        val notice = SwipeRefreshNoticeView(context)
        val success = BaseViewModel.ViewState.RefreshSuccessState(3, false, false)

        SwipeRefreshBindings.bindNotifyRefresh(layout, success)
        assertFalse(success.hasLocalData)

        SwipeRefreshBindings.bindRefreshTip(notice, success)
        assertTrue(success.hasLocalData)

        // A failure or another state passes through both adapters without touching the success.
        SwipeRefreshBindings.bindNotifyRefresh(layout, BaseViewModel.ViewState.IdleState)
        SwipeRefreshBindings.bindRefreshTip(notice, BaseViewModel.ViewState.RefreshFailureState(true, false))
        assertTrue(success.hasLocalData)
    }
}
