/*
 * Builds the send-and-delivery page. onCreate sets the window background, status bar and cutout
 * mode, then initViews ties the blur header to the scroll view, reads the home-slot extras and
 * sets up the banner, the vertical service list and the loading and empty states. Both adapters
 * share baseViewModel, which receives the slot info before bindDataAndView is called with this
 * activity. Window insets and the navigation bar height later resize the top and bottom blur
 * layers. onPageTrack reports the same slot info together with the page exposure time.
 */
package com.hihonor.express.presentation.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityFExpressSendBinding
import com.hihonor.express.interfaces.IActionBarCallback
import com.hihonor.express.presentation.ui.adapter.ExpressBannerAdapter
import com.hihonor.express.presentation.ui.adapter.ExpressSendAdapter
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import java.util.LinkedHashMap
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.BindingVariableIds
import unnamed.CardData
import unnamed.ServiceConfig

/**
 * 投递与运送页面
 *
 */
class ExpressSendActivity : MvvmBaseActivity<ActivityFExpressSendBinding, ExpressSendViewModel>(), IActionBarCallback {

    /**
     * 首页陈列位id
     */
    private var fromId: String? = null

    /**
     * 首页陈列位tag
     */
    private var fromTag: String? = null

    /**
     * Reads dataBinding and baseViewModel, so both lateinit fields must already be assigned;
     * onCreate calls this only after super.onCreate.
     */
    private fun initViews() {
        dataBinding.expressSendBaseBlur.setNeedAvoidHorizontal(false)
        dataBinding.expressSendBaseBlur.setShowStatusBarLandscape(true)
        dataBinding.expressSendBaseBlur.setClearContentViewPaddingH(true)
        // 适配头部毛玻璃
        val expressSendHead =
            dataBinding.expressSendHead
        val expressSendScroll =
            dataBinding.expressSendScroll
        val expressSendBaseBlur =
            dataBinding.expressSendBaseBlur
        bindScrollViewBlur(
            expressSendHead,
            expressSendScroll,
            expressSendBaseBlur
        )
        dataBinding.llSendRoot.setPadding(0, 0, 0, 0)
        actionBar?.hide()
        // An exception while reading the extras is only logged, and both fields stay null, so the
        // page still opens.
        try {
            fromId = intent.getStringExtra("from_id")
            fromTag = intent.getStringExtra("from_tag")
        } catch (e: Exception) {
            AppLogger.error("intent get data error")
        }
        dataBinding.bar = this
        val mAdapter = ExpressBannerAdapter(this.baseViewModel)
        // Null extras become empty strings here, and the slot info reaches the view model before
        // bindDataAndView runs at the end of onCreate.
        baseViewModel.setSpInfo(fromId ?: "", fromTag ?: "")
        dataBinding.blExpressBanner.setAdapter(mAdapter)
        // Sizes the banner after a layout pass, when the parent width is known.
        dataBinding.blExpressBanner.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (dataBinding.blExpressBanner.parent is ViewGroup) {
                        val parent = (
                            dataBinding.blExpressBanner.parent
                                    as ViewGroup
                            )
                        // The banner height is half the parent width, so a 1080px parent gives
                        // 540px. If the parent is not measured yet (width 0), the height falls
                        // back to 167dp.
                        val width = (parent.measuredWidth * 0.5f).toInt()
                        val layoutParams = dataBinding.blExpressBanner.layoutParams
                        layoutParams.height =
                            if (width <= 0) this@ExpressSendActivity.dp2px(167f) else width
                        dataBinding.blExpressBanner.layoutParams = layoutParams
                    }
                    // Removing the listener makes the sizing run once; reassigning layoutParams
                    // requests another layout, which would otherwise call this again.
                    dataBinding.blExpressBanner.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            })
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        dataBinding.rvExpressSend.layoutManager = mLayoutManager
        dataBinding.rvExpressSend.animation = null
        val adapter = ExpressSendAdapter(this.baseViewModel)
        dataBinding.rvExpressSend.adapter = adapter
        // 加载中与空数据状态
        dataBinding.nvLoadingView.putOption(
            1,
            CardData().also {
                it.priority = 0
                it.textRes = R.string.common_loading
            },
        )
        dataBinding.nvLoadingView.putOption(
            5,
            CardData().also {
                // For the empty state, the priority field carries a drawable resource id rather
                // than a number.
                it.priority = R.drawable.ic_f_express_empty_no_logistics
                it.textRes = R.string.str_f_express_empty_no_services
            },
        )

        // The bottom blur shows only when a navigation bar exists, and onNavigationBarHeight sets
        // its height.
        if (!BarUtils.hasNavigationBar(this)) {
            dataBinding.expressSendBottomBlur.visibility = View.GONE
        } else {
            dataBinding.expressSendBottomBlur.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the page identifiers, the slot id and name (empty when the extras were absent) and the
     * time spent on the page. If no tracker manager is available, no event is sent.
     */
    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "SB0"
        eventMap["tp_name"] = "express_post_page"
        eventMap["sp_id"] = fromId ?: ""
        eventMap["sp_name"] = fromTag ?: ""
        eventMap["exposure_duration"] = pageDuration.toString()
        ServiceConfig.getTrackerManager()?.trackEvent(0, AppCodes.codeB, eventMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useRing = true
        window.decorView
            .setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview,
                ),
            )
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this, true)
        // The attributes are edited through this reference and written back below, so the window
        // applies the new cutout mode.
        val attributes = window.attributes
        try {
            val curVersion = Build.VERSION.SDK_INT
            // The check is strictly greater than P, so only API 29 and later get the short-edge
            // cutout mode; API 28 itself does not.
            if (curVersion > Build.VERSION_CODES.P) {
                // Android 9 后刘海屏的区域设置
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (throwable: Throwable) {
            AppLogger.error("onCreate error:$throwable")
        }
        window.attributes = attributes
        // initViews runs first, so the slot info is on the view model and the adapters are
        // attached before bindDataAndView.
        initViews()
        baseViewModel.bindDataAndView(this)
    }

    override fun applyWindowInsets(type: Int, windowInsets: WindowInsets) {
        super.applyWindowInsets(type, windowInsets)
        // After the base handling, the top blur padding is recomputed from the new insets.
        computeBlurPadding(
            dataBinding.expressSendBaseBlur,
            windowInsets,
        )
    }

    /**
     * Makes the bottom blur span the full width at exactly the navigation bar height, for example
     * 48px tall for a 48px bar.
     */
    override fun onNavigationBarHeight(navigationBarHeight: Int) {
        val layoutParams =
            HnBlurBasePattern.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                navigationBarHeight,
            )
        dataBinding.expressSendBottomBlur.layoutParams = layoutParams
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_f_express_send
    }

    override fun getViewModelClass(): Class<ExpressSendViewModel> {
        return ExpressSendViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return BindingVariableIds.viewModel
    }

    override fun backPress() {
        // The action-bar back action goes through the activity's normal back handling.
        onBackPressed()
    }

    override fun rightImageSrc(): Int? {
        // Null supplies no right-hand image resource.
        return null
    }

    override fun title(): String = getString(R.string.str_f_express_send)

    override fun onClick(v: View) {
        // Clicks are only logged with the view id.
        AppLogger.info("onClick view=${v.id}")
    }
}
