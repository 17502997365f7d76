/*
 * Handles clicks, long presses, touches and analytics for search result items in a list.
 * bindCallback attaches exposure tracking data to each item's root view. A click resolves an
 * item's link for pure icon services and otherwise opens a service card screen in another package.
 * A long press hands the image to the menu manager and sets touchActive, which onTouch checks on
 * cancel to reset the menu. Every exposure and click event passes through trackExposure, which
 * chooses event codes by service type.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.data.network.model.FastAppAction
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.servicecore.utils.toJson
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchItemHelper(
    val context: FragmentActivity,
    private val tpId: String,
    private val tpName: String,
    private val hapticEnabled: Boolean = true
) : BindingListAdapter.OnItemClickListener<UniformModel>,
    BindingListAdapter.OnItemLongClickListener<UniformModel>,
    BindingListAdapter.OnChildClickListener<UniformModel>,
    View.OnTouchListener {

    /**
     * Icon services get service track params with the adapter position; other items get search
     * params. The first argument is 0 here, 1 for clicks and 2 for the long-press menu action.
     */
    val bindCallback: (ViewDataBinding, UniformModel, RecyclerView.ViewHolder) -> Unit = { binding, item, holder ->
        val exposureHelper = binding.root
            .findViewById<ExposureConstraintLayout>(R.id.root)
        exposureHelper.exposureBindData = (
            if (item.isIconService()) item.buildServiceTrackParams(
                0,
                tpId,
                tpName,
                holder.bindingAdapterPosition
            ) else item.buildSearchTrackParams(0)
        )
        exposureHelper.itemType = item.getServiceType()
    }

    override fun onItemClick(item: UniformModel, position: Int) {
        if (item.isPureIconService()) {
            // A null linkInfo becomes "{}", so the handler always gets JSON. Nothing is saved or
            // tracked unless handling succeeds.
            val jsonString = item.linkInfo?.toJson() ?: "{}"
            val result = LinkHandler2.handleLinkJsonIndexed(context, jsonString)
            if (result.isSuccess) {
                ServiceLocator2.searchManager.saveFastAppEntity(FastAppAction(item))
                trackExposure(
                    item.buildServiceTrackParams(
                        1,
                        tpId,
                        tpName,
                        position
                    ), item.getServiceType()
                )
            }
        } else {
            // Non-icon clicks are tracked first and launch the card activity only if the whitelist
            // check passes, so a click can be tracked without opening anything.
            trackExposure(item.buildSearchTrackParams(1), item.getServiceType())
            if (SignWhitelist.isWhitelisted("com.hihonor.servicecenter")) {
                context.startActivitySafely(Intent().apply {
                    // Sends a one-element list, whose element is null when any link of the
                    // cardInfo chain is null.
                    putStringArrayListExtra(
                        "service_id",
                        arrayListOf(item.cardInfo?.cardBaseInfo?.serviceId)
                    )
                    putExtra(
                        "from_tag",
                        "search_page_result"
                    )
                    putExtra("from_id", "S81")
                    putExtra("floor", "0")
                    putExtra("card_detail_jump_source", "searchActivity")
                    component =
                        ComponentName(
                            "com.hihonor.servicecenter",
                            "com.hihonor.intelligent.feature.servicecard.presentation.ui.ServiceCardActivity"
                        )
                })
            }
        }
    }

    override fun onChildClick(item: UniformModel, view: View, position: Int) {
        // Only the open button forwards to the item click path; other child views are ignored.
        if (view.id == R.id.bt_open) {
            onItemClick(item, position)
        }
    }

    override fun onItemLongClick(itemView: View, item: UniformModel, position: Int) {
        val imageView = itemView.findViewById<HwImageView>(R.id.image)
        val scrollView = ServiceLocator2.searchManager.findScrollParent(itemView)
        // Marks a long press as in progress, so a later ACTION_CANCEL in onTouch resets the menu.
        touchActive = true
        ServiceLocator2.menuManager.bindView(imageView, scrollView, imageView.paddingBottom) { menuType ->
            if (menuType == "2") {
                // The prompt runs on the IO dispatcher inside the activity's lifecycle scope, so
                // it stops with the activity. The action is tracked only when the menu manager
                // accepts the response.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    val response = ServiceLocator2.menuManager.showActivityPrompt(context, FastAppAction(item))
                    val id = item.getServiceType()
                    if (ServiceLocator2.menuManager.isEnabledFor(response)) {
                        trackExposure(
                            item.buildServiceTrackParams(
                                2,
                                tpId, tpName, position
                            ), id
                        )
                    }
                }
            }
        }
    }

    /**
     * supportData is passed on as useViewTreeTraversal. The listener tracks an item only when the
     * state is not finished, the bound data is a map and the id is not null; anything else returns
     * without tracking.
     */
    fun createExposureHelper(recyclerView: HwRecyclerView, supportData: Boolean): RecyclerViewExposureHelper<Any> {
        return RecyclerViewExposureHelper(recyclerView, exposureStateChangeListener = object : ExposureListener<Any> {
            override fun onExposureStateChange(
                bindExposureData: Any, id: String?, position: Int, isFinish: Boolean, exposureDuration: String
            ) {
                if (isFinish) {
                    return
                }
                val map = bindExposureData as? LinkedHashMap<String, String> ?: return
                id ?: return
                trackExposure(map, id)
            }

        }, useViewTreeTraversal = supportData)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_CANCEL -> {
                view.clearAnimation()
                if (touchActive) {
                    ServiceLocator2.menuManager.reset()
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // A new gesture clears the long-press mark; when hapticEnabled is set, the item
                // shrinks on down and scales back on up.
                touchActive = false
                if (hapticEnabled) {
                    ScaleAlphaAnimations.playScaleSmallerCenter(view.context, view)
                }
            }

            MotionEvent.ACTION_UP -> {
                if (hapticEnabled) {
                    ScaleAlphaAnimations.playScaleNormalCenter(view.context, view)
                }
                ServiceLocator2.menuManager.reset()
                touchActive = false
            }
        }
        return false
    }

    /**
     * "iconService" sends two events, the second with normalized params; any other type sends a
     * single event.
     */
    private fun trackExposure(params: LinkedHashMap<String, String>, serviceType: String) {
        if (serviceType == "iconService") {
            AnalyticsDelegate.trackEvent(0, "880503010014", params)
            AnalyticsDelegate.trackEventWithCode(0, "880503030001", ExposureDataNormalizer.normalizeExposure(params))
        } else {
            AnalyticsDelegate.trackEvent(0, "880601104", params)
        }
    }

    /**
     * btn_event is added only when eventType is not null; trackSearchSwitch builds the same map
     * under the same event code, differing only in btn_name.
     */
    fun trackSearchMore(eventType: String?) {
        val params = linkedMapOf<String, String>().apply {
            put("tp_id", tpId)
            put("tp_name", tpName)
            put("btn_name", "search_more_btn")
            eventType?.let {
                put("btn_event", it)
            }
        }
        AnalyticsDelegate.trackEvent(
            0, "880601118",
            params
        )
    }

    fun trackSearchSwitch(eventType: String?) {
        AnalyticsDelegate.trackEvent(
            0,
            "880601118",
            linkedMapOf<String, String>()
                .apply {
                    put("tp_id", tpId)
                    put("tp_name", tpName)
                    put("btn_name", "search_switch_btn")
                    eventType?.let { put("btn_event", eventType) }
                })
    }

    /**
     * Set by a long press and cleared on ACTION_DOWN and ACTION_UP.
     */
    private var touchActive = false
}
