package com.hihonor.intelligent.feature.cardshelf.presentation.ui

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CardShelfDelegateAdapter
import unnamed.CardShelfModule4
import unnamed.DynamicCardShelfFloorAdapter

@RunWith(RobolectricTestRunner::class)
class CardShelfActivityTest {

    @Test
    fun thePageListsTheShelfFloorThatTheModuleRegisters() {
        val context = RuntimeEnvironment.getApplication()
        // What the start does for the card shelf module: its floor client joins the shelf's floors.
        CardShelfModule4.initModule()
        val activity = Robolectric.buildActivity(CardShelfActivity::class.java).setup().get()

        var list: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (list?.adapter == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list = activity.findViewById(com.hihonor.hiboard.R.id.recyclerView)
            Thread.sleep(20)
        }
        // The preset floor "CardShelf" is shown through the delegate list by the shelf's adapter.
        val delegate = list?.adapter as CardShelfDelegateAdapter
        assertTrue(delegate.getFloorAdapter(0) is DynamicCardShelfFloorAdapter)
        activity.finish()
    }
}
