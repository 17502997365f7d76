/*
 * Wraps a search component behind ISearchServiceManager; the component is created lazily from
 * SearchServiceProvider with the app context. init records its result in initState, and every
 * lifecycle, configuration and settings call is forwarded only while that flag is true. Click
 * events reach the component through SearchClickListenerAdapter, which relays scan and search taps
 * to an ISearchClickCallback. release clears the flag and detaches the click listener.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.hihonor.intelligent.contract.informationflow.ISearchClickCallback
import com.hihonor.intelligent.contract.informationflow.ISearchServiceManager
import com.huawei.intelligent.component.library.api.SearchClickListener
import com.huawei.intelligent.component.searchservice.api.SearchServiceInterface
import com.huawei.intelligent.component.library.api.bean.UserIdInfo
import unnamed.AppContext
import unnamed.BaseManager

class SearchServiceManager : BaseManager(), ISearchServiceManager {
    private var initState = false

    /**
     * searchService 懒加载
     */
    private val searchService: SearchServiceInterface by lazy {
        // release and setSearchViewClickListener touch searchService even before init, so either
        // of them can be the call that creates it.
        val service = SearchServiceProvider.getService(AppContext.getContext())
        service
    }

    override fun getContentView(): View? {
        return if (initState) searchService.getContentView() else null
    }

    override fun init(ctx: Context): Boolean {
        // After a success, repeated calls return true without initializing again; after a failure,
        // init is tried again.
        if (initState) return true
        initState = searchService.init(ctx)
        return initState
    }

    override fun accountChange(userIdInfo: UserIdInfo) {

    }

    override fun onConfigurationChange(configuration: Configuration) {
        if (initState) {
            searchService.onConfigurationChange(configuration)
        }
    }

    override fun onSlideIn() {
        if (initState) {
            searchService.onSlideIn()
        }
    }

    override fun onSlideOut() {
        if (initState) {
            searchService.onSlideOut()
        }
    }

    override fun pause() {
        if (initState) {
            searchService.pause()
        }
    }

    override fun refresh(): Boolean {
        return if (initState) searchService.refresh() else false
    }

    override fun release() {
        if (initState) {
            // The flag is cleared before the component's release, so later calls are dropped until
            // init succeeds again.
            initState = false
            searchService.release()
        }
        // Runs even when the component was never initialized, so the click listener is always
        // detached.
        searchService.initSearchListener(null)
    }

    override fun resume() {
        if (initState) {
            searchService.resume()
        }
    }

    override fun setSearchViewClickListener(callback: ISearchClickCallback) {
        if (callback == null) {
            searchService.initSearchListener(null)
            return
        }
        // Set regardless of initState; the adapter forwards each scan or search tap to callback.
        searchService.initSearchListener(SearchClickListenerAdapter(callback))
    }

    override fun setUserMode(mode: Int) {
        if (initState) {
            searchService.setUserMode(mode)
        }
    }

    override fun settingChange(switchState: String, result: Boolean, flag: Boolean) {
        if (initState) {
            searchService.settingChange(switchState, result, flag)
        }
    }

    override fun updateConfig() {
        if (initState) {
            searchService.updateConfig()
        }
    }

    companion object {
        class SearchClickListenerAdapter(listener: ISearchClickCallback) :
            SearchClickListener {
            @JvmField
            val callback: ISearchClickCallback = listener

            override fun onClickScan() {
                callback.onClickScan()
            }

            override fun onClickSearch() {
                callback.onClickSearch()
            }
        }
    }
}
