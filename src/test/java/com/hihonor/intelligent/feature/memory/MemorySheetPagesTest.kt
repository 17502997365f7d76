/*
 * Records the lifecycle calls that BottomSheetHostContainer makes on the page it shows.
 * RecordingPage appends one word per callback to a list the test owns. The host is then resumed,
 * paused and resumed again, and the exact sequence is compared.
 */
package com.hihonor.intelligent.feature.memory

import android.content.Context
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The memory sheet's host drives its top page: resumed, the page shows (loading once); paused, it pauses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class MemorySheetPagesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The page draws nothing, so bindBottomSheet is left empty and the page only records calls.
     */
    private class RecordingPage(context: Context, val calls: MutableList<String>) : BottomSheetPageBase(context) {
        override fun bindBottomSheet(bottomSheet: HwBottomSheet) {}
        override fun onInitialize() { calls += "init" }
        override fun onShow() { calls += "show" }
        override fun onHide() { calls += "hide" }
        override fun onPause() { calls += "pause" }
    }

    @Test
    fun theHostsResumeAndPauseReachItsTopPage() {
        val calls = mutableListOf<String>()
        val host = BottomSheetHostContainer(context)
        host.showPage(RecordingPage(context, calls), HwBottomSheet(context))
        host.onResume()
        host.onPause()
        host.onResume()
        // "init" comes once, before the first "show". Each host resume gives "show", and the
        // host's pause gives "pause" with no "hide".
        assertEquals(listOf("init", "show", "pause", "show"), calls)
    }
}
