/*
 * Applies network-fetched express sources to the grid and stores the source models through
 * expressSourceCase.saveSources. A non-empty list replaces expressSourceList, resizes the grid to
 * at most pageLineCols columns, refreshes the adapter and shows the title. An empty or null list
 * hides the title and saves the mapped models, unless isNetWorkError is set.
 */
package com.hihonor.express.presentation.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.express.R
import com.hihonor.express.domain.model.ExpressSourceModel
import com.hihonor.express.presentation.model.ExpressSourceInfo
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.hwtextview.widget.HwTextView
import unnamed.DebugLogger
import unnamed.toEntity

internal suspend fun updateRemoteSources(
    viewModel: MyPhoneViewModel,
    activity: Activity,
    remoteList: java.util.ArrayList<ExpressSourceInfo>?,
    remoteSources: List<ExpressSourceModel>?,
    expressSource: HwRecyclerView,
    context: Context
) {
    if (remoteList.isNullOrEmpty()) {
        // With isNetWorkError set, nothing is hidden or saved, so the title visibility and stored
        // sources stay as they were.
        if (!viewModel.isNetWorkError) {
            activity.findViewById<HwTextView>(R.id.express_source_title).visibility =
                View.INVISIBLE
            // A null remoteSources maps to null, and that null is passed to saveSources as is.
            val sourceEntity = remoteSources?.map { it.toEntity() }
            viewModel.expressSourceCase.saveSources(sourceEntity)
        }
        DebugLogger.debug("ExpressSource=====express remote sources is null")
    } else {
        synchronized(viewModel.expressSourceList) {
            viewModel.expressSourceList.apply {
                clear()
                addAll(remoteList)
            }
            // Same sizing rule as updateLocalSourceLayout: with fewer items than pageLineCols, the
            // grid gets one column per item.
            if (remoteList.size < viewModel.pageLineCols) {
                expressSource.layoutManager =
                    GridLayoutManager(context, remoteList.size)
            } else {
                expressSource.layoutManager = GridLayoutManager(
                    context,
                    viewModel.pageLineCols
                )
            }
            expressSource.adapter = viewModel.sourceAdapter
            viewModel.sourceAdapter?.notifyDataSetChanged()
        }
        activity.findViewById<HwTextView>(R.id.express_source_title).visibility = View.VISIBLE
        val sourceEntity = remoteSources?.map { it.toEntity() }
        viewModel.expressSourceCase.saveSources(sourceEntity)
        DebugLogger.debug("ExpressSource=====express remote sources is not null,remoteList size:${remoteList.size}")
    }
}
