/*
 * Declares the callbacks a video detail list screen offers to the code that drives it. It joins
 * the base view, paging, full-screen and completion contracts with hooks for loading, refresh,
 * exposure, clicks, playback progress and retry.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import android.content.Intent
import android.view.View
import unnamed.AdData
import unnamed.BaseView
import unnamed.CompleteManager
import unnamed.FeedItem
import unnamed.FeedVideoDetailListData
import unnamed.FullScreenManager
import unnamed.PageView

interface DetailListView : BaseView, PageView, FullScreenManager, CompleteManager {

    fun startTargetActivity(intent: Intent, clazz: Class<*>)

    fun setLoadingState(loading: Boolean)

    fun updateItem(viewType: Int, adData: AdData?)

    /**
     * The view parameter comes after two defaulted ones, so callers that skip the defaults must
     * pass view by name.
     */
    fun itemClick(position: Int, realExpose: Boolean = false, view: View, isFromList: Boolean = false)

    fun setRefreshing(isRefreshing: Boolean?)
    fun onExposure(trackingInfo: FeedVideoDetailListData, position: Int)
    fun hideLoading()
    fun onItemViewClick(view: View, infoStream: FeedItem, position: Int)
    fun showLoading()
    fun onChildViewClick(position: Int, view: View)
    fun onPlayProgress(progress: Long)
    fun retryPlayVideoView(isRetry: Boolean = false)
    fun showMessage(message: String)
}
