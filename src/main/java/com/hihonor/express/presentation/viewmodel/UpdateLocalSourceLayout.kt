/*
 * Applies a prepared source list to the screen. A null or empty list hides the source title.
 * Otherwise the title is shown, the list is copied into expressSourceList and the grid and adapter
 * are rebound. It touches views, and loadLocalExpressSources calls it on the main dispatcher.
 */
package com.hihonor.express.presentation.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.express.R
import com.hihonor.express.presentation.model.ExpressSourceInfo
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.hwtextview.widget.HwTextView
import unnamed.DebugLogger

internal fun updateLocalSourceLayout(
    localList: java.util.ArrayList<ExpressSourceInfo>?,
    activity: Activity,
    viewModel: MyPhoneViewModel,
    expressSource: HwRecyclerView,
    context: Context
) {
    if (localList.isNullOrEmpty()) {
        activity.findViewById<HwTextView>(R.id.express_source_title).visibility =
            View.INVISIBLE
        DebugLogger.debug("ExpressSource=====express local sources is null")
    } else {
        activity.findViewById<HwTextView>(R.id.express_source_title).visibility =
            View.VISIBLE
        // Holding the expressSourceList lock keeps the clear-and-refill and the adapter refresh in
        // one step for other code that locks the same list.
        synchronized(viewModel.expressSourceList) {
            viewModel.expressSourceList.apply {
                clear()
                addAll(localList)
            }
            // The column count is the smaller of the list size and pageLineCols. For example, 3
            // items with 4 columns gives a 3-column grid.
            if (localList.size < viewModel.pageLineCols) {
                expressSource.layoutManager =
                    GridLayoutManager(context, localList.size)
            } else {
                expressSource.layoutManager = GridLayoutManager(
                    context,
                    viewModel.pageLineCols
                )
            }
            expressSource.adapter = viewModel.sourceAdapter
            viewModel.sourceAdapter?.notifyDataSetChanged()
        }
        DebugLogger.debug("ExpressSource=====express local sources is not null,localList size:${localList.size}")
    }
}
