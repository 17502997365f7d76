/*
 * Checks that FloorAdapter.setResource replaces its rows and tells observers of a full change each
 * time, with null treated as no rows at all.
 */
package com.hihonor.intelligent.app.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A floor's adapter: a new list, or none, is told to the list that shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FloorAdapterTest {
    @Test
    fun setResourceTellsTheListOfTheNewRows() {
        val adapter = object : FloorAdapter<String, ViewDataBinding>() {
            // The abstract members get the least the adapter needs; binding does nothing because
            // no view holder is ever created here.
            override var floorId: String? = "floor"
            override fun onBindItem(binding: ViewDataBinding, item: String, holder: RecyclerView.ViewHolder) {}
        }
        val counts = mutableListOf<Int>()
        // Only onChanged is recorded, so a range notification such as onItemRangeInserted would
        // leave counts short and fail the test.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                counts.add(adapter.itemCount)
            }
        })
        adapter.setResource(listOf("a", "b"))
        adapter.setResource(null)
        // Two rows give a count of 2, and null afterwards empties the adapter to 0 instead of
        // keeping the old rows.
        assertEquals(listOf(2, 0), counts)
    }
}
