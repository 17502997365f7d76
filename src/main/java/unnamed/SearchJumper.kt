/*
 * Opens the search screen from a card. It casts the incoming object to CardInfo2, passes it as the
 * "search_tag" extra, and picks a launch mode from its tag and from whether an activity and a view
 * were given. Launches from the search edit box also pass the current search orientation and use a
 * shared-element transition: two shared elements in right-to-left layouts, one otherwise. Every
 * other case starts the activity plainly. After launching, an analytics event is sent unless the
 * card's label equals the default search hint.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.startActivitySafely

import java.io.Serializable

class SearchJumper : ZiContextViewBinder {
    override fun bindView(
        context: Context,
        activity: FragmentActivity?,
        searchInfo: Any,
        view: View?
    ) {
        // Throws ClassCastException unless searchInfo is a CardInfo2, and the extra below also
        // requires it to be Serializable.
        val cardInfo = searchInfo as CardInfo2
        val intent = Intent(context, SearchActivity::class.java)
        if (cardInfo.tag == "searchFromBtn") {
            // The label is changed on the same object that becomes the extra, so the search screen
            // gets the button hint, and the default-hint check below compares against this text.
            cardInfo.label = context.getResources().getString(R.string.feature_search_btn_hint)
        }
        intent.putExtra("search_tag", searchInfo as Serializable)
        // A transition needs both an activity and a view, so without either the activity starts
        // plainly.
        if (activity != null && view != null) {
            if (cardInfo.tag != "searchFromEdit") {
                startActivitySafely(context, intent)
            } else {
                intent.putExtra(
                    "search_orientation",
                    SearchOrientationState.current.value as Serializable
                )
                // In right-to-left layouts the search container and its text field are both
                // shared, each under its own transition name.
                if (isRTL()) {
                    // 创建共享元素 Pair
                    val pairs = androidx.core.util.Pair.create(view, "SearchTransitionName")!!
                    val textView = view.findViewById<TextView>(com.hihonor.hiboard.R.id.et_search_text)
                    val textPair = androidx.core.util.Pair.create<View, String>(textView, "TextTransitionName")!!
                    val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        textPair, pairs)
                    startActivitySafely(context, intent, activityOptions.toBundle())
                } else {
                    val activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                        activity,
                        view,
                        "SearchTransitionName"
                    )
                    startActivitySafely(context, intent, activityOptions.toBundle())
                }
            }
        } else {
            startActivitySafely(context, intent)
        }
        // A card still showing the default hint is not tracked, while a button launch carries the
        // button hint and so is tracked.
        if (cardInfo.label == context.getResources()
                .getString(R.string.feature_search_default_hint)
        ) {
            Logger.d(TAG, "jumpToSearchActivity,searchHint is not track event!")
        } else {
            trackSearchEvent(cardInfo)
        }
    }

    /**
     * Button launches send four fields under one event ID. Other launches add the hint text, where
     * a null label becomes an empty string, plus the tab fields, under a different ID.
     */
    private fun trackSearchEvent(searchInfo: CardInfo2) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap.clear()
        eventMap["tp_id"] = searchInfo.description
        eventMap["tp_name"] = searchInfo.title
        eventMap["btn_name"] = "main_search_btn"
        eventMap["btn_event"] = "8"
        if (searchInfo.tag == "searchFromBtn") {
            AnalyticsDelegate.trackEvent(0, "880601118", eventMap)
        } else {
            eventMap["search_hint_text"] = searchInfo.label ?: ""
            eventMap["event_type"] = "1"
            eventMap["bottom_tab_id"] = searchInfo.subtitle
            eventMap["bottom_tab_name"] = searchInfo.hint
            AnalyticsDelegate.trackEvent(0, "880503010010", eventMap)
        }
    }

    companion object {
        private const val TAG: String = "JumpToSearchManager"
    }
}
