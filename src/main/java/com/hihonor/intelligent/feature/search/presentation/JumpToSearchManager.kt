/*
 * Opens SearchActivity from outside the search feature and reports the matching click event.
 * jumpToSearchActivity casts the caller's object to SearchInfo and may replace its hint before
 * storing it as an intent extra. It then picks a shared-element transition or a plain start and
 * finally hands the same SearchInfo to clickTrackEvent. The DI container and the tracker are both
 * resolved lazily from the application context.
 */
package com.hihonor.intelligent.feature.search.presentation

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import com.hihonor.hiboard.feature_search.R
import com.hihonor.intelligent.contract.search.IJumpToSearchManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchActivity
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.LogUtils
import java.io.Serializable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext
import recall.OrientationLiveData
import recall.SearchInfo

/**
 * 搜索页对外的管理类
 */
class JumpToSearchManager : IJumpToSearchManager, DIAware {
    /**
     * The application context must implement DIAware by the first read of di or trackerManager,
     * otherwise this cast throws.
     */
    private val diDelegate = lazy { (AppContext.getContext() as DIAware).di }
    override val di: DI
        get() {
            return diDelegate.value
        }

    /**
     * This is resolved through di on first use, which happens only when an event is actually
     * tracked.
     */
    private val trackerManager: ITrackerManager by instance()

    /**
     * 外部调用进入搜索页入口
     */
    override fun jumpToSearchActivity(
        context: Context,
        activity: FragmentActivity?,
        searchInfo: Any,
        view: View?
    ) {
        val intent = Intent().apply {
            setClass(context, SearchActivity::class.java)
        }
        // The cast throws ClassCastException for anything other than SearchInfo, and afterwards
        // searchInfo is smart-cast for the rest of the method. Button entries get the button hint,
        // so the activity and the tracker both see it.
        if ((searchInfo as SearchInfo).searchFrom == "searchFromBtn") {
            searchInfo.searchHint = context.resources.getString(R.string.feature_search_btn_hint)
        }
        intent.putExtra("search_tag", searchInfo as Serializable)

        // A scene transition is used only when both activity and view are present and the entry is
        // the edit box. Every other case starts the activity plainly from context.
        if (activity != null && view != null && searchInfo.searchFrom == "searchFromEdit") {
            // OrientationLiveData must hold a non-null value here, because casting null to the
            // non-null Serializable type throws.
            intent.putExtra(
                "search_orientation", OrientationLiveData.getInstance().value as Serializable)
            // In RTL layouts two shared elements are animated: the text field and the whole view,
            // under separate transition names. In LTR only the view is shared.
            if (isRTL()) {
                val pair = androidx.core.util.Pair.create(view, "SearchTransitionName")

                val pairTxt = androidx.core.util.Pair.create<View, String>(
                    view.findViewById<TextView>(com.hihonor.hiboard.R.id.et_search_text),
                    "TextTransitionName"
                )

                activity.startActivity(
                    intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity, pairTxt, pair
                    ).toBundle()
                )
            } else {
                activity.startActivity(
                    intent,
                    ActivityOptions
                        .makeSceneTransitionAnimation(
                            activity, view, "SearchTransitionName"
                        ).toBundle()
                )
            }
        } else {
            context.startActivity(intent)
        }
        // Events are skipped when the hint equals the default hint. A button entry was rewritten
        // to the button hint above, so it is still tracked unless both strings are identical.
        val hintStr = context.resources.getString(R.string.feature_search_default_hint)
        if ((searchInfo).searchHint == hintStr) {
            LogUtils.d("jumpToSearchActivity,searchHint is not track event!")
            return
        }
        clickTrackEvent((searchInfo))

    }


    /**
     * 搜索框点击上报埋点信息
     */
    private fun clickTrackEvent(searchInfo: SearchInfo) {
        // A linked map keeps the keys in insertion order in the reported payload.
        val trackerMap = linkedMapOf<String, String?>()
        trackerMap.clear()
        trackerMap["tp_id"] = searchInfo.tpId//推荐位id
        trackerMap["tp_name"] = searchInfo.tpName//推荐位名字
        trackerMap["btn_name"] = "main_search_btn"
        trackerMap["btn_event"] = "8"
        // Button entries report event 880601118 with the four common keys only. Every other source
        // adds the hint text, event type and bottom-tab fields, and reports 880503010010.
        when (searchInfo.searchFrom) {
            "searchFromBtn" -> {
                trackerManager.trackEvent(0, "880601118",
                    trackerMap)
            }
            else -> {
                // A null hint is sent as an empty string rather than null.
                trackerMap["search_hint_text"] = searchInfo.searchHint ?: ""
                trackerMap["event_type"] = "1"
                trackerMap["bottom_tab_id"] = searchInfo.bottomTabId//底Tab 标识
                trackerMap["bottom_tab_name"] = searchInfo.bottomTabName//底Tab名称
                trackerManager.trackEvent(0, "880503010010",
                    trackerMap)
            }
        }
    }
}
