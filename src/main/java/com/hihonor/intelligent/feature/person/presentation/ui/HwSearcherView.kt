/*
 * Hosts a search content view supplied by an injected search service inside this RelativeLayout,
 * and turns the service's scan and search clicks into tracking events. Both services are resolved
 * lazily from the application's DI container, and construction registers this view as the
 * service's click listener. loadView must run first: it initializes the SDK with the app's package
 * name and version, returns early if a tagged child is already attached, switches the hot-words
 * setting on, then attaches the service's content view on the main thread. Lifecycle calls and
 * configuration changes are forwarded to the service, while release only drops the child views.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.contract.informationflow.ISearchClickCallback
import com.hihonor.intelligent.contract.informationflow.ISearchServiceManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.servicecore.utils.LogUtils
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext

class HwSearcherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), ISearchClickCallback, DIAware {

    /**
     * The application object is cast to DIAware, so construction throws a ClassCastException if
     * the application does not implement it.
     */
    override val di: DI by lazy { (AppContext.getApplication() as DIAware).di }

    private val searchService: ISearchServiceManager by instance<ISearchServiceManager>()

    private val trackerManager: ITrackerManager by instance<ITrackerManager>()

    init {
        // Reading searchService here resolves the DI container, so the container must be available
        // as soon as the view is constructed.
        searchService.setSearchViewClickListener(this)
    }

    /**
     * Returns false and leaves the layout untouched when the service has no content view; refresh
     * runs on the caller's dispatcher before switching to the main thread.
     */
    private suspend fun addHwSearchView(): Boolean {
        val contentView = getHwSearchContentView()
        if (contentView != null) {
            LogUtils.i("HwSearchView add HwSearchContentView")
            refresh()
            withContext(Dispatchers.Main) {
                // Clearing first keeps the service's view as the only child, filling the whole
                // layout.
                removeAllViews()
                contentView.background = resources.getDrawable(R.drawable.shape_search_bg,
                    context.theme)

                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT)

                // 标记该view，loadView中据此判断是否已添加
                contentView.tag = HW_VIEW_TAG
                addView(contentView, params)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * 扫一扫点位统计
     */
    private fun clickScanViewPointEvent() {
        LogUtils.d("HwSearchView clickScanViewPointEvent")
        val params = linkedMapOf<String, String>()
        // Scan and search events send the same event id and parameters and differ only in
        // click_area, 2 here and 1 for search.
        params["tp_id"] = "H00"
        params["tp_name"] = "main_pager"
        // 点击点位所在的窗口层级
        params["floor"] = "0"
        // 扫一扫标识为2
        params["click_area"] = "2"
        trackerManager.trackEvent(0, "880501105", params)
    }

    override fun onClickScan() {
        clickScanViewPointEvent()
    }

    /**
     * 搜一搜点位统计
     */
    private fun clickSearchViewPointEvent() {
        LogUtils.d("HwSearchView clickSearchViewPointEvent")
        val params = linkedMapOf<String, String>()
        params["tp_id"] = "H00"
        params["tp_name"] = "main_pager"
        params["floor"] = "0"
        // 搜一搜标识为1
        params["click_area"] = "1"
        trackerManager.trackEvent(0, "880501105", params)
    }

    override fun onClickSearch() {
        clickSearchViewPointEvent()
    }

    private fun initSDK(): Boolean {
        // 初始化sdk
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28; older devices widen the int versionCode, so both
        // branches give a Long that is passed on as a string.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
        HiBoardAppUtils.getInstance().initAppInfo(context, context.packageName, versionCode.toString())
        // This boolean result alone decides whether loadView goes on.
        val initRet = searchService.init(context)
        LogUtils.d("HwSearchView initRet= $initRet")
        return initRet
    }

    private fun refresh() {
        // Failures are logged and swallowed so that attaching the view still proceeds.
        try {
            val refresh = searchService.refresh()
            LogUtils.d("HwSearchView refresh ret= $refresh")
        } catch (e: Exception) {
            LogUtils.e("HwSearchView refresh exception= $e")
        }
    }

    private fun settingChange(state: Boolean) {
        try {
            LogUtils.d("HwSearchView settingChange= $state")
            // The same state is passed for both flags; exceptions are logged and swallowed.
            searchService.settingChange("hot_words_switch_open", state, state)
        } catch (e: Exception) {
            LogUtils.e("HwSearchView settingChange exception= $e")
        }
    }

    // 初始化和添加search view
    suspend fun loadView(): Boolean {
        // The SDK is initialized on every call, even when the view is already attached.
        val initSDKSucceed = initSDK()
        if (!initSDKSucceed) {
            LogUtils.e("HwSearchView load sdk failed")
            return false
        }
        // A second call after a successful load finds the tagged child and returns true without
        // refreshing, changing settings or re-adding.
        val hwSearchContentView = children.find {
            HW_VIEW_TAG == it.tag
        }
        LogUtils.d("HwSearchView HwSearchContentView= $hwSearchContentView")
        if (hwSearchContentView != null) {
            LogUtils.i("HwSearchView HwSearchContentView has added")
            return true
        }
        LogUtils.d("HwSearchView try add addHwSearchView ${Thread.currentThread()}")
        settingChange(true)
        val ret = addHwSearchView()
        LogUtils.i("HwSearchView addHSearchView ret= $ret")
        return ret
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d("searchService.onConfigurationChange")
        // A null configuration is not forwarded to the service.
        if (newConfig != null) {
            searchService.onConfigurationChange(newConfig)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.e("HwSearchView onDetachedFromWindow")
    }

    fun pause() {
        searchService.pause()
    }

    fun resume() {
        searchService.resume()
    }

    fun slideIn() {
        searchService.onSlideIn()
    }

    fun slideOut() {
        searchService.onSlideOut()
    }

    fun release() {
        LogUtils.e("HwSearchView releaseSDK")
        // 释放view
        if (childCount > 0) {
            removeAllViews()
        }
    }

    private fun getHwSearchContentView(): View? {
        return searchService.getContentView()
    }

    companion object {
        /**
         * Matched against child tags in loadView with string equality.
         */
        private const val HW_VIEW_TAG = "HwSearchView_tag"
    }
}
