/*
 * Publishes the local phone numbers to LiveData, then sets up a grid for express sources in the
 * RecyclerView and fills it from two background loads. activityState becomes 1 when no local list
 * is given and -1 otherwise. Both loads share one SupervisorJob that is cancelled when the view
 * leaves the window. The remote load sorts sources by brand-name length, moves long names to the
 * row edges, and hands a copy of the ordered list to updateRemoteSources on the main thread.
 */
package com.hihonor.express.presentation.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hihonor.express.R
import com.hihonor.express.domain.model.ExpressSourceModel
import com.hihonor.express.presentation.model.ExpressSourceInfo
import com.hihonor.express.presentation.ui.adapter.ExpressSourceItemAdapter
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.AppLogger

fun MyPhoneViewModel.setMyPhoneInfo(localPhoneList: List<String>?, linPhone: String?, context: Context, expressSourceRv: HwRecyclerView, activity : Activity) {
    if (localPhoneList.isNullOrEmpty()) {
        AppLogger.w("local phone list data is null")
        activityState.value = 1
    } else {
        myPhoneListLiveData.value = localPhoneList
        notificationPhoneNo.value = linPhone
        activityState.value = -1
        AppLogger.w("local myPhoneListLiveData size %s", myPhoneListLiveData.value?.size)
        AppLogger.d("local myPhoneListLiveData %s", myPhoneListLiveData.value)
    }

    AppLogger.d("ExpressSource=====expressSources start")
    // The no-network toast shows only while firstShow is true. The stored "firstShow" flag below
    // is written false on every call, and nothing is stored when editor is null.
    if (firstShow) {
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getGlobalContext())) {
            ToastUtils.showMessage(
                context, context.getString(R.string.express_data_source_failtoast))
        }
    }
    editor?.putBoolean("firstShow", false)
    editor?.commit()
    // This runs before pageLineCols is read, because the span count and item cap below depend on
    // it.
    genPageAndDialogLineCols(DeviceUtils.whatEquipment(AppContextHolder.getGlobalContext()),expressSourceRv)
    // Caps the adapter at two rows. For example, 4 columns gives 8 items.
    var maxItemCount = pageLineCols * 2

    var hwLayoutMgr: GridLayoutManager = GridLayoutManager(context, pageLineCols)
    expressSourceRv.layoutManager = hwLayoutMgr
    sourceAdapter = ExpressSourceItemAdapter(
        activity,
        context,
        R.layout.item_f_express_source,
        expressSourceList,
        true,
        maxItemCount)
    expressSourceRv.adapter = sourceAdapter

    // Both loads run in parallel on the default dispatcher, so their finishing order is not fixed.
    // They are cancelled once the RecyclerView leaves the window.
    val loadJob = SupervisorJob()
    expressSourceRv.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            // Cancelling the shared job also stops the main-thread update launched later, because
            // that launch uses loadJob too. The listener removes itself, so this runs once.
            loadJob.cancel()
            v.removeOnAttachStateChangeListener(this)
        }
    })
    CoroutineScope(loadJob + Dispatchers.Default).launch {
        loadLocalExpressSources(this@setMyPhoneInfo, activity, expressSourceRv, context)
    }

    CoroutineScope(loadJob + Dispatchers.Default).launch {
        var sourceCt = 0
        var remoteList: MutableList<ExpressSourceInfo> = ArrayList()
        var remoteList0: MutableList<ExpressSourceInfo> = ArrayList()
        var resultList: List<ExpressSourceModel>? = null
        try {
            // On an exception, the finally block still runs with resultList null. Both lists stay
            // empty, and updateRemoteSources gets an empty list and a null resultList.
            resultList = expressSourceCase.getExpressSources()
        } catch (e: Exception) {
            isNetWorkError = true
            AppLogger.i("ExpressSource=====Exception in network interface request")
        } finally {
            resultList?.forEach { sourceInfo ->
                var icon = sourceInfo.icon?.large?.url
                var bd = sourceInfo.cpBrand
                var expressSourceInfo = ExpressSourceInfo(icon, bd)
                bd = sourceInfo.cpBrand
                // Sources with a brand name longer than two characters are kept apart for the row edges
                if (bd.isNullOrEmpty() || bd.length <= 2) {
                    remoteList.add(expressSourceInfo)
                } else {
                    remoteList0.add(expressSourceInfo)
                }
                sourceCt++
            }
            AppLogger.i("ExpressSource=====sourceCt:$sourceCt,remoteList:${remoteList.size},remoteList0:${remoteList0.size}")
            // Put the longer-named sources into the first and last column of each row
            for (i in 0 until sourceCt) {
                // Only the first and last column of each row pass this check. With 4 columns and 8
                // sources, that is i = 0, 3, 4 and 7.
                if (i % pageLineCols != 0 && (i + 1) % pageLineCols != 0) {
                    continue
                }
                if (remoteList0.isEmpty()) {
                    continue
                }
                when {
                    // Inserting at i pushes the short entries right. For example, [a,b,c,d,e] with
                    // long [X,Y] becomes [X,a,b,c,d,e] at i=0, then [X,a,b,Y,c,d,e] at i=3. Once i
                    // passes the list end, long entries are appended instead.
                    i<remoteList.size -> {
                        AppLogger.w("ExpressSource=====canAdd remote i:$i")
                        remoteList.add(i, remoteList0.removeAt(0))
                    }
                    else -> {
                        AppLogger.w("ExpressSource=====canAdd remote:$i")
                        remoteList.add(remoteList0.removeAt(0))
                    }
                }
            }
            // Long-named sources left over after all edge slots are filled go to the end.
            remoteList.addAll(remoteList0)
            CoroutineScope(loadJob + Dispatchers.Main).launch () {
                updateRemoteSources(this@setMyPhoneInfo, activity, ArrayList(remoteList), resultList, expressSourceRv, context)
            }
        }
    }
    AppLogger.d("ExpressSource=====expressSources end")
}
