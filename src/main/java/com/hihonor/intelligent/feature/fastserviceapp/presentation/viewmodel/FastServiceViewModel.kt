/*
 * Loads default search words on an IO coroutine into LiveData, and checks whether the installed
 * HiBoard app is recent enough and matches, reporting a Boolean to a callback. HiBoardService is
 * created lazily on first read of hiBoardService. That read happens only after the version check
 * passes. Both coroutines run in viewModelScope and are cancelled with the ViewModel.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.viewmodel

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.contract.search.ISearchCallback
import com.hihonor.intelligent.contract.search.ISearchManager
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import recall.HiBoardService
import unnamed.SearchDefaultWord

class FastServiceViewModel : ViewModel() {

    val hiBoardServiceLazy = lazy { HiBoardService.instance() }

    val hiBoardService: HiBoardService
        get() = hiBoardServiceLazy.value
    /**
     * Updated with postValue below, which can be called from the IO dispatcher. Private set keeps
     * the LiveData object itself fixed for observers.
     */
    var defaultSearchResults = MutableLiveData<List<SearchDefaultWord>>()
        private set

    fun getDefaultSearchData(searchManager: ISearchManager, spName: String) {
        LogUtils.d("getDefaultSearchData, spName=" + spName)
        viewModelScope.launch(Dispatchers.IO) {
            searchManager.getDefaultSearchData(object : ISearchCallback {
                override fun onResult(searchDefault: List<SearchDefaultWord>) {
                    LogUtils.d("getDefaultSearchData, fastService")
                    // Skips posting an equal list so observers are not re-notified. getValue sees
                    // only applied values, not a post still pending.
                    if (defaultSearchResults.getValue() == searchDefault) {
                        return
                    }
                    defaultSearchResults.postValue(searchDefault)
                }
            }, spName)
        }
    }

    /**
     * Returns true when the installed HiBoard reports a version newer than 60030203.
     */
    fun isHiBoardVersionSupported(context: Context): Boolean {
        try {
            // A missing meta-data bundle or key yields 0, which fails the check. For example,
            // 60030204 gives true and 60030203 gives false.
            return (context.packageManager.getApplicationInfo(
                "com.hihonor.hiboard",
                PackageManager.GET_META_DATA
            ).metaData?.getInt("com.hihonor.hiboard.VERSION_INFO") ?: 0).also {
                LogUtils.d("getHiboardVersion applicationInfo:$it")
            } > 60030203
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(e)
        }
        // Reached only when the HiBoard package is not installed.
        return false
    }

    fun isHiBoardMatched(context: Context, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isHiBoardVersionSupported(context)) {
                LogUtils.d("isHiBoardMatched is false")
                // The callback runs on the IO dispatcher, not the main thread, in both branches.
                onFinish(false)
                return@launch
            }
            // First access here triggers the lazy creation of the HiBoardService instance.
            hiBoardService
                .matches(context).also {
                LogUtils.d("isHiBoardMatched is $it")
                onFinish(it)
            }
        }
    }
}
