/*
 * Drives the custom drag helper on a real three-row list in a test activity, with a callback that
 * counts finger-downs, records which row enters drag state and keeps the last sideways move.
 * longPressOn builds and lays out the list, sends one down event at a row's centre, and lets the
 * main looper run past the long-press timeout. The tests then read the callback's fields. The
 * touch, scroll and drag-dispatch collaborators are empty, so only the helper's own handling is
 * exercised.
 */
package androidx.recyclerview.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The card list's drag helper: a finger down on a card tells the callback, and a long press starts
 * a drag only where the callback's per-holder gate allows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class XItemTouchHelperTest {

    /**
     * Allows a long-press drag only for the holder at adapter position draggable; dragFlags
     * defaults to up and down only, and the swipe flags are always zero.
     */
    private class Gate(
        private val draggable: Int,
        private val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
    ) : XItemTouchHelper.CustomCallback() {
        var downs = 0
        /**
         * Stays -1 until onSelectedChanged reports a drag, which lets a test tell that no drag
         * started.
         */
        var dragged = -1
        var movedX = 0f

        override fun onStartMove(dx: Float, dy: Float) {
            movedX = dx
        }

        override fun getMovementFlags(rv: RecyclerView, vh: RecyclerView.ViewHolder) =
            makeMovementFlags(dragFlags, 0)

        /**
         * Returning false means no row ever swaps, so positions stay fixed during a drag.
         */
        override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
        override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}
        override fun onDownViewHolder() {
            downs++
        }

        override fun isLongPressDragEnabled(viewHolder: RecyclerView.ViewHolder) =
            viewHolder.bindingAdapterPosition == draggable

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) dragged = viewHolder!!.bindingAdapterPosition
        }
    }

    /**
     * Rows are 100 px tall, so y = position * 100 + 50 is the middle of a row; position 1 gives y
     * 150 in the 0 to 600 list.
     */
    private fun longPressOn(position: Int, gate: Gate): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(activity).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 3
            }
        }
        activity.setContentView(list)
        val helper = XItemTouchHelper(gate, object : TouchListener {
            override fun dispatchTouchEvent(event: MotionEvent) {}
        }, object : ScrollHelper {
            override fun nestedScrollBy(dx: Int) = 0
            override fun scrollIfNecessary() = false
            override val cardOffsetY = 0f
        }, object : IDragDispatcher {})
        helper.otherView = true
        helper.attachToRecyclerView(list)
        // Measuring and laying out by hand places the rows at tops 0, 100 and 200 without waiting
        // for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 600)

        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, position * 100f + 50f, 0))
        // Running the looper 500 ms past the long-press timeout lets the helper's long-press
        // detection fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500L))
        return list
    }

    @Test
    fun aLongPressDragsOnlyTheCardThatTheCallbackAllows() {
        val allowed = Gate(draggable = 1)
        longPressOn(1, allowed)
        // The down is counted even on a row that the gate refuses, as the refused case below
        // shows.
        assertEquals(1, allowed.downs)
        assertEquals(1, allowed.dragged)

        val refused = Gate(draggable = 1)
        longPressOn(0, refused)
        assertEquals(1, refused.downs)
        assertEquals(-1, refused.dragged)
    }

    @Test
    fun aCardDraggedSidewaysFollowsTheFinger() {
        val gate = Gate(draggable = 1, dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or
            ItemTouchHelper.UP or ItemTouchHelper.DOWN)
        val list = longPressOn(1, gate)
        assertEquals(1, gate.dragged)
        val now = SystemClock.uptimeMillis()
        // The down was at x 50, so these moves are 30 and 60 px from it, while y 150 stays on row
        // 1.
        for (x in listOf(80f, 110f)) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 150f, 0))
        }
        // 60 rather than 30 shows that dx is measured from the touch-down point and not from the
        // previous move.
        assertEquals(60f, gate.movedX)
    }
}
