/*
 * Tests two refresh binding adapters and one layout binding. bindNotifyRefresh and bindRefreshTip
 * share one RefreshSuccessState. Its hasLocalData is still false after the layout adapter and true
 * after the tip adapter, and other states leave it alone. The little video list's inflated
 * binding, given a resumed owner and a NoticeViewModel, carries a refresh state set afterwards to
 * its notice view.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dorbebex.feed.noticeview.SwipeRefreshNoticeView
import com.hihonor.feed.R
import com.hihonor.feed.widget.HwSwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwipeRefreshBindingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aRefreshSuccessIsConsumedOnlyOnceBothTheLayoutAndTheTipHandledIt() {
        val layout = HwSwipeRefreshLayout(context)
        val notice = SwipeRefreshNoticeView(context)
        val success = BaseViewModel.ViewState.RefreshSuccessState(3, false, false)

        SwipeRefreshBindings.bindNotifyRefresh(layout, success)
        // After only the layout adapter, the success is not yet marked; the tip adapter must also
        // see it.
        assertFalse(success.hasLocalData)

        SwipeRefreshBindings.bindRefreshTip(notice, success)
        assertTrue(success.hasLocalData)

        // A failure or another state passes through both adapters without touching the success.
        SwipeRefreshBindings.bindNotifyRefresh(layout, BaseViewModel.ViewState.IdleState)
        SwipeRefreshBindings.bindRefreshTip(notice, BaseViewModel.ViewState.RefreshFailureState(true, false))
        assertTrue(success.hasLocalData)
    }

    @Test
    fun aStateTheModelTakesAfterBindingReachesTheLittleVideoListsNotice() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // LiveData delivers only to owners at least STARTED, so the hand-made owner is moved to
        // RESUMED; left at INITIALIZED, no value would reach the views.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val binding = DataBindingUtil.inflate<NoticeViewBindingBase>(
            LayoutInflater.from(context), R.layout.fragment_little_video_list, null, false
        )
        val viewModel = NoticeViewModel()
        // Without a lifecycle owner, a data binding does not observe LiveData, and the notice view
        // would never get the later state.
        binding.lifecycleOwner = owner
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        viewModel.updateRefreshState(true)
        // Idling delivers any value the model posted, and executePendingBindings then writes it
        // into the views at once rather than on the next frame.
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()

        assertEquals(1, binding.noticeView.state)
    }
}
