/*
 * Shows the logistics detail of one tracking number as a vertical list, with
 * ExpressDetailViewModel and the MVVM base class handling the loading and empty views. onCreate
 * sets up the window, toolbar, adapter and loading options. It then registers a lifecycle
 * observer, so the detail is fetched from the intent extras on every resume. networkObserver
 * refetches when the network returns while the view model's emptyState is 2. Page exposure is
 * reported with the sp values and duration. Both content views are padded at the bottom by the
 * navigation bar height, refreshed whenever window insets report a new value.
 */
package com.hihonor.express.presentation.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityFExpressDetailBinding
import com.hihonor.express.presentation.ui.adapter.ExpressDetailAdapter
import com.hihonor.express.presentation.utils.ContentChangeObserver
import com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.FrameworkUtils
import java.util.LinkedHashMap
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.BindingVariableIds
import unnamed.CardData
import unnamed.ServiceConfig
import unnamed.StatusBarUtils

class ExpressDetailActivity :
    MvvmBaseActivity<ActivityFExpressDetailBinding, ExpressDetailViewModel>() {
    val networkObserver: ContentChangeObserver<Boolean> by lazy {
        object : ContentChangeObserver<Boolean>() {
            override fun isContentChange(it: Boolean): Boolean {
                // A change is reported only when the new network value differs from the observer's
                // curData.
                val change = curData != it
                AppLogger.info("ContentChangeObserver->isContentChange->network:%s", change)
                return change
            }

            override fun onContentChange(it: Boolean) {
                AppLogger.debug("ContentChangeObserver->onContentChange->network:%s,emptyState:%s",
                    it,
                    baseViewModel.emptyState.value)
                // Only a transition to connected refetches, and only while emptyState is 2. Other
                // states rely on the fetch done on each resume.
                if (it) {
                    if (baseViewModel.emptyState.value == 2) {
                        fetchExpressDetail()
                    }
                }
            }
        }
    }
    /**
     * spId and spName are not assigned in this class. Unset values fall back to empty strings in
     * tracking and in the view model.
     */
    var spName: String? = null
    var spId: String? = null
    var sourceDetailFlag: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_f_express_detail
    }

    override fun getViewModelClass(): Class<ExpressDetailViewModel> {
        return ExpressDetailViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return BindingVariableIds.bindingVariableId
    }

    /**
     * Both the detail list and the loading view are handed to the base class as content views.
     */
    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_detail_view, R.id.nv_loading_view)
    }

    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "SF1"
        eventMap["tp_name"] = "express_logistics_detail_page"
        eventMap["sp_id"] = spId.orEmpty()
        eventMap["sp_name"] = spName.orEmpty()
        eventMap["exposure_duration"] = pageDuration.toString()
        val trackerManager = ServiceConfig.trackerManager
        // Sent only when a tracker manager is configured.
        trackerManager?.trackEvent(0,
            AppCodes.codeB,
            eventMap)
    }

    private fun initView() {
        dataBinding.expressDetailToolbar.initToolbar(this)
        dataBinding.expressDetailToolbar.let {
            it.visibility = View.VISIBLE
            // The cast requires the toolbar's parent to be a LinearLayout. A top margin equal to
            // the status bar height keeps the toolbar below the status bar, since the window is
            // laid out into the short-edge cutout.
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
            it.layoutParams = layoutParams
        }
        actionBar?.title = getString(R.string.str_f_express_detail_title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayUseLogoEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_express_action_bar_back)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        dataBinding.rvExpressDetail.layoutManager = linearLayoutManager
        val adapter = ExpressDetailAdapter(baseViewModel)
        // Passed to the view model before the adapter is attached, with empty strings for unset
        // values.
        baseViewModel.setSpInfo(spId ?: "", spName ?: "")
        dataBinding.rvExpressDetail.adapter = adapter
        // With no item animator, the list shows no change animations when it is refreshed on each
        // resume.
        dataBinding.rvExpressDetail.itemAnimator = null
        // Option 1 shows the loading text; option 5 shows the empty-logistics image and text.
        dataBinding.nvLoadingView.putOption(1,
            CardData().apply {
                priority = 0
                textRes = R.string.common_loading
            })
        dataBinding.nvLoadingView.putOption(5,
            CardData().apply {
                // Here priority carries a drawable resource id, not a number.
                priority = R.drawable.ic_f_express_empty_no_logistics
                textRes = R.string.str_f_express_detail_empty
            })
        dataBinding.expressDetailHn.setOnClickListener {
            baseViewModel.startPrdDetailPage(it)
        }
    }

    fun fetchExpressDetail() {
        try {
            val intent = intent
            // Any of the three extras may be absent, and null values go to the view model
            // unchanged. sourceDetailFlag is only set here, so it stays null until the first
            // fetch.
            val trackingNo = intent.getStringExtra("trackingNo")
            val toastMessage = intent.getStringExtra("trackFailedToastMsg")
            sourceDetailFlag = intent.getStringExtra("source_detail_flag")
            baseViewModel.getExpressDetailAndRefresh(trackingNo, toastMessage, sourceDetailFlag)
        } catch (e: Exception) {
            AppLogger.error("intent get data error")
        }
    }

    override fun onBackPressed() {
        // When the flag is "1", the activity finishes directly with its own transition instead of
        // the default back handling.
        if ("1".equals(sourceDetailFlag)) {
            super.finish()
            overridePendingTransition(R.anim.express_finish_close_enter, 34209868)
        }else{
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are set before super.onCreate, so they are in place while the base class sets up
        // the page.
        useRing = true
        window.decorView.setBackgroundColor(ContextCompat.getColor(this,
            com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
        super.onCreate(savedInstanceState)

        StatusBarUtils.updateStatusBar(this)
        val layoutParams = window.attributes
        try {
            // The cutout mode is applied only from API level P. A failure is logged, and the
            // attributes are still written back.
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (throwable: Throwable) {
            AppLogger.error("onCreate error:$throwable")
        }
        window.attributes = layoutParams
        window.setBackgroundDrawable(null)
        initView()
        // An observer added during onCreate still receives the first ON_RESUME. The detail is
        // therefore fetched on the first resume and again on every later one.
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                AppLogger.info("ExpressDetailActivity->on resume")
                fetchExpressDetail()
            }
        })
        baseViewModel.bindDataAndView(this)
    }

    /**
     * Starts from AndroidUtil's value and is replaced when insets report a different height.
     */
    var navigationBarHeight = AndroidUtil.getNavigationBarHeight()
    override fun onResume() {
        super.onResume()
        updateBottomPadding()
    }

    override fun applyWindowInsets(height: Int, insets: WindowInsets) {
        super.applyWindowInsets(height, insets)
        // Only a changed height updates the padding. Example: a height of 120 after 0 sets the
        // field to 120 and pads both views by 120, while a repeated 120 does nothing.
        if (navigationBarHeight != height) {
            navigationBarHeight = height
            updateBottomPadding()
        }
    }


    private fun updateBottomPadding() {
        // Both content views get the same bottom padding, so whichever one is visible stays clear
        // of the navigation bar.
        dataBinding.llDetailView.setPadding(0, 0, 0, navigationBarHeight)
        dataBinding.nvLoadingView.setPadding(0, 0, 0, navigationBarHeight)
    }

}
