/*
 * Shows a paged list of history memory cards followed by one footer row that reads either loading
 * or no more, and lets the user open or delete each card. Pages arrive through addData, which
 * appends to the current list, or replaceData, which swaps it out. Both hand the result to
 * submitList on the main thread and then call checkLoadMoreStatus. A delete passes a double-tap
 * guard, a network check and an optional confirmation dialog. It then calls
 * MemoryListManager.deleteHistory on the IO dispatcher and updates rows and historyList back on
 * Main.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.hihonor.intelligent.feature.memory.data.network.model.PageDeleteHistoryRequestParam
import com.hihonor.intelligent.feature.memory.view.detailpage.dialog.MemoryDeleteDialogActivity
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


import unnamed.CardTimeChecker
import com.hihonor.intelligent.feature.memory.view.detailpage.ItemViewHolder
import unnamed.LoadingBinding
import com.hihonor.intelligent.feature.memory.view.detailpage.LoadingViewHolder
import unnamed.MemoryMmkvManager
import unnamed.MemoryTrackHelper
import unnamed.NoMoreBinding
import com.hihonor.intelligent.feature.memory.view.detailpage.NoMoreViewHolder
import unnamed.IntListener
import unnamed.SuccessCallback
import unnamed.ThreadUtils
import unnamed.globalContext

class MemoryListAdapter : BaseLoadMoreAdapter<HistoryMemoryDetail>(DIFF_CALLBACK) {
    /**
     * Receives the adapter position of a tapped card. Taps do nothing until setListener has been
     * called.
     */
    private var listener: IntListener? = null
    /**
     * Holds the same list reference last passed to submitList, so deleteHistoryData can remove the
     * deleted entry from it.
     */
    private var historyList: MutableList<HistoryMemoryDetail>? = null
    /**
     * Created on the first delete, not when the adapter is built.
     */
    private val repository by lazy { MemoryListManager() }
    override fun submitList(list: MutableList<HistoryMemoryDetail>?) {
        super.submitList(list)
        this.historyList = list
    }

    /**
     * Each path submits a fresh copy made with toMutableList, not the caller's list. Off the main
     * thread the submit is posted to a new MainScope, so it can run after the caller has returned.
     */
    private fun submitInMainThread(list: List<HistoryMemoryDetail>) {
        if (ThreadUtils.isMainThread()) {
            submitList(list.toMutableList())
        } else {
            MainScope().launch {
                submitList(list.toMutableList())
            }
        }
    }

    /**
     * 追加数据
     */
    fun addData(newData: MutableList<HistoryMemoryDetail>, hasMoreData: Boolean) {
        Logger.d(TAG, "addData size:" + newData.size + " hasMoreData:" + hasMoreData)
        // An empty page ends paging even if the caller reports more: hasMoreData true with 0 new
        // items gives false.
        mHasMoreData = hasMoreData && newData.isNotEmpty()
        // Builds a new combined list, e.g. 20 shown items plus a page of 10 gives 30.
        val list = currentList + newData
        submitInMainThread(list)
        checkLoadMoreStatus()
    }

    /**
     * 刷新数据
     */
    fun replaceData(newData: MutableList<HistoryMemoryDetail>, hasMoreData: Boolean) {
        Logger.d(TAG, "newData size:" + newData.size + " hasMoreData:" + hasMoreData)
        // Unlike addData, the flag is taken as given even for an empty list.
        mHasMoreData = hasMoreData
        submitInMainThread(newData)
        checkLoadMoreStatus()
    }

    override fun getItemCount(): Int {
        // The footer adds one row, e.g. 30 items with a footer gives 31.
        return currentList.size + if (hasLoadMoreFooter) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        Logger.d(
            TAG,
            "getItemViewType：position:$position, itemCount:$itemCount,mHasMoreData:$mHasMoreData, hasLoadMoreFooter:$hasLoadMoreFooter"
        )
        // Only the last row can be the footer. With 31 rows, position 30 becomes LOAD_MORE_DATA
        // while more data is expected, and LOAD_NO_MORE_DATA otherwise.
        if (hasLoadMoreFooter && position + 1 == itemCount) {
            return if (mHasMoreData) {
                LOAD_MORE_DATA
            } else {
                LOAD_NO_MORE_DATA
            }
        }
        return HISTORY_MEMORY_DATA
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // The click and delete handlers read the holder's current position when tapped.
            holder.binding.itemContainer.setOnClickListener { v: View ->
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onItemClick(currentPosition, v)
                }
            }
            // The card's title, week-formatted time, summary and device text all come from the
            // item at the bound position. The device name is inserted into the memory_create_from
            // format string.
            holder.binding.titleText.text =
                getItem(position).cardInfo
            holder.binding.timeText.text = CardTimeChecker.formatDateToWeek(
                getItem(position).dt
            )
            holder.binding.summaryText.text = getItem(position).summary
            holder.binding.deviceText.text =
                String.format(
                    globalContext
                        .getString(R.string.memory_create_from),
                    getItem(position).deviceName
                )
            holder.binding.deleteButton.setOnClickListener { v: View ->
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    onDeleteClick(currentPosition, v)
                }
            }
        } else if (holder is LoadingViewHolder) {
            // NoMoreViewHolder gets no binding here; only the loading footer has its text set.
            holder.binding.loadingText.text =
                globalContext.getString(com.hihonor.hiboard.R.string.common_loading)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View types other than the three known codes fall back to a card holder.
            HISTORY_MEMORY_DATA -> ItemViewHolder(CardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            LOAD_MORE_DATA -> LoadingViewHolder(LoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            LOAD_NO_MORE_DATA -> NoMoreViewHolder(NoMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> ItemViewHolder(CardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    private fun onItemClick(position: Int, v: View) {
        if (listener != null) {
            listener!!.onValue(position)
        }
    }

    private fun onDeleteClick(position: Int, v: View) {
        // A tap that DoubleClickUtils.isDoubleClick(200) flags is dropped before any network check
        // or dialog.
        if (DoubleClickUtils.isDoubleClick(200)) {
            return
        }
        // 判断网络状况，无网络时不能删除
        if (!NetworkUtils.isNetworkConnected(globalContext)) {
            // With no network, a delete-failed toast is shown and nothing is sent.
            ToastUtils.showMessage(
                globalContext,
                globalContext.getString(R.string.memory_delete_fail)
            )
            return
        }
        // If MemoryMmkvManager reports the dialog as skipped, the delete starts at once. Otherwise
        // it runs only from the dialog's onSuccess callback.
        if (MemoryMmkvManager.isHistoryDeleteDialogSkipped()) {
            deleteHistoryData(position)
            return
        }
        MemoryDeleteDialogActivity.showDeleteDialog(object : SuccessCallback {
            override fun onSuccess() {
                deleteHistoryData(position)
            }
        })
    }

    /**
     * The position is the one captured when the delete button was tapped. getItem is read on the
     * IO thread inside the coroutine.
     */
    fun deleteHistoryData(position: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // The request carries an empty first argument and a one-element list holding the
            // item's sessionId, with null replaced by an empty string.
            val historyDeleteParam =
                PageDeleteHistoryRequestParam(
                    "",
                    listOf(getItem(position).sessionId ?: "")
                )
            // Comparing with true makes a null result count as a failure.
            val isSuccess = repository.deleteHistory(historyDeleteParam) == true
            Logger.d(TAG, "deleteHistory ：$isSuccess")
            if (!isSuccess) {
                // On failure a toast is shown on Main and no row or list is changed.
                withContext(Dispatchers.Main) {
                    Logger.d(TAG, "delete fail")
                    Toast.makeText(
                        globalContext,
                        globalContext.getString(R.string.memory_delete_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                withContext(Dispatchers.Main) {
                    // The removal is notified first, then the entry is dropped from historyList.
                    // The sizes after that are read from currentList.
                    notifyItemRemoved(position)
                    historyList?.removeAt(position)
                    val itemCount = currentList.size
                    val currentSize = currentList.size
                    Logger.d(
                        TAG,
                        "currentList size:" + currentSize + ", historyList:" + historyList?.size + ",position:" + position
                    )
                    // Rows after the removed one are rebound to show the shifted rows. For
                    // example, with 5 items and position 1 deleted, 4
                    // remain and rows 1 to 3 are rebound.
                    if (itemCount > position) {
                        notifyItemRangeChanged(position, itemCount - position)
                    } else if (itemCount == 0) {
                        Logger.d(TAG, "delete all Data")
                        onRefreshListener?.invoke()
                    }
                }
                // This runs on the IO coroutine after the Main block has finished. Tracking then
                // records the deleted position with the fixed value "1".
                triggerLoadMoreIfNeeded()
                MemoryTrackHelper.getInstance().trackPositionClick("1", position)
            }
        }
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setListener(listener: IntListener) {
        this.listener = listener
    }

    companion object {
        private const val TAG = "MemoryListAdapter"
        /**
         * These distinct codes are what getItemViewType returns and onCreateViewHolder switches
         * on.
         */
        private const val HISTORY_MEMORY_DATA = 1000
        private const val LOAD_MORE_DATA = 1001
        private const val LOAD_NO_MORE_DATA = 1002

        /**
         * Two entries count as the same card when their sessionId values match, and null equals
         * null. Contents are compared with ==, which is why the DiffUtilEquals lint check is
         * suppressed.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HistoryMemoryDetail>() {
            override fun areItemsTheSame(
                oldItem: HistoryMemoryDetail,
                newItem: HistoryMemoryDetail
            ): Boolean = oldItem.sessionId == newItem.sessionId

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: HistoryMemoryDetail,
                newItem: HistoryMemoryDetail
            ): Boolean = oldItem == newItem
        }
    }
}
