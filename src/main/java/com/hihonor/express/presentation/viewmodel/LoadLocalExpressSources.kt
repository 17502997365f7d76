/*
 * Reads the stored express sources, orders them and hands the list to updateLocalSourceLayout on
 * the main dispatcher. Sources are split by cpBrand length, and long-brand entries are placed at
 * the edge columns of a grid pageLineCols wide.
 */
package com.hihonor.express.presentation.viewmodel

import android.app.Activity
import android.content.Context
import com.hihonor.express.presentation.model.ExpressSourceInfo
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DebugLogger

internal suspend fun loadLocalExpressSources(
    viewModel: MyPhoneViewModel,
    activity: Activity,
    expressSource: HwRecyclerView,
    context: Context
) {
    var sourceCount = 0
    val list = ArrayList<ExpressSourceInfo>()
    val weixinList = ArrayList<ExpressSourceInfo>()
    val sourceModels = viewModel.expressSourceCase.getSources()
    sourceModels?.forEach {
        val url = it.icon?.large?.url
        val cpBrand = it.cpBrand
        ExpressSourceInfo(url, cpBrand).apply {
            // Null or empty brands and brands of one or two characters go to list; brands of three
            // or more characters go to weixinList.
            if (cpBrand.isNullOrEmpty() || cpBrand.length < 3) {
                list.add(this)
            } else {
                weixinList.add(this)
            }
        }
        sourceCount++
    }
    // Put sources with longer brand names at the first and last column of each row
    for (i in 0 until sourceCount) {
        // With pageLineCols 4, indices 0, 3, 4, 7 and 8 qualify. An index below list.size inserts
        // at that position; a larger index appends to the end.
        if (((i + 1) % viewModel.pageLineCols == 0 || i % viewModel.pageLineCols == 0) && weixinList.isNotEmpty()) {
            if (i < list.size) {
                list.add(i, weixinList.removeFirst())
                DebugLogger.info("ExpressSource=====canAdd local i:$i")
            } else {
                list.add(weixinList.removeFirst())
                DebugLogger.info("ExpressSource=====canAdd local:$i")
            }
        }
    }
    // Long-brand entries that got no edge slot within sourceCount iterations are appended at the
    // end.
    list.addAll(weixinList)
    // Dispatches on the main thread, which the view updates in updateLocalSourceLayout require, and
    // is cancelled with the caller's job.
    withContext(Dispatchers.Main) {
        updateLocalSourceLayout(list,activity,viewModel,expressSource,context)
    }
}
