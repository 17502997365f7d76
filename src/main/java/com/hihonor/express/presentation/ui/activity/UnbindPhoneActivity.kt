/*
 * Runs the screen where a user unbinds a phone number. onCreate sets up the window and calls
 * initToolbar, which reads the intent extras into fields used for tracking and for the unbind
 * flow. The unbind button is debounced and checked for a network. It then shows a confirm dialog.
 * Confirming puts the button in a waiting state and checks, on a background dispatcher, whether
 * the number is bound and what the send count is. The result comes back on UiCoroutineScope, which
 * then shows an error toast, goes back, or clears widget data and the account session. Page and
 * click tracking share tp_id, tp_name and the fromId/fromTag fields.
 */
package com.hihonor.express.presentation.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityUnbindPhoneBinding
import com.hihonor.express.presentation.viewmodel.UnbindPhoneViewModel
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.ToastUtils

import java.util.LinkedHashMap

import kotlinx.coroutines.launch

import unnamed.AccountSession
import unnamed.AppCodes
import unnamed.AppContextHolder
import unnamed.DispatcherHolder
import unnamed.BindingVariableIds
import unnamed.ClickDebouncer
import unnamed.DataUtils
import unnamed.DebugLogger
import unnamed.ExposureClickListener
import unnamed.ExpressUtils
import unnamed.PhoneManager
import unnamed.RuntimeMarker
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.StatusBarUtils
import unnamed.TrackParams
import unnamed.UiCoroutineScope

@RuntimeMarker
class UnbindPhoneActivity : MvvmBaseActivity<ActivityUnbindPhoneBinding, UnbindPhoneViewModel>(),
    ExposureClickListener {
    /**
     * Taken from the "phoneNumber" extra. While it is null, the view model is not initialised and
     * confirming the dialog does no lookup.
     */
    private var phoneNumber: String? = null
    private var isAccountBind: Boolean = false
    /**
     * fromTag and fromId are sent as sp_name and sp_id in every tracking event, as an empty string
     * when null.
     */
    private var fromTag: String? = null
    private var fromId: String? = null
    private val dataServiceControl = ServiceControlManager.getInstance()
    private val phoneVerificationService = PhoneManager.getInstance(dataServiceControl)
    /**
     * Starts from AndroidUtil's value and changes only when applyWindowInsets reports a different
     * height.
     */
    private var navigationBarHeight = AndroidUtil.getNavigationBarHeight()

    override fun getViewModelClass(): Class<UnbindPhoneViewModel> {
        return UnbindPhoneViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unbind_phone
    }

    override fun getBindingVariableId(): Int {
        return BindingVariableIds.unbindViewModel
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    fun initToolbar() {
        dataBinding.activityUnbindToolbar.initToolbar(this)
        val toolbar: FrameLayout = dataBinding.activityUnbindToolbar
        toolbar.visibility = View.VISIBLE
        // The cast needs the toolbar's parent to be a LinearLayout, or it throws
        // ClassCastException.
        val tlp: LinearLayout.LayoutParams =
            toolbar.layoutParams as LinearLayout.LayoutParams
        // The top margin equals the status bar height, so the toolbar starts below the status bar.
        tlp.setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
        toolbar.layoutParams = tlp
        actionBar?.setTitle(getString(R.string.express_unbind_phone_dialog_title))
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayUseLogoEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_express_action_bar_back)
        // Reading extras inside try means a failed read leaves the fields at null/false instead of
        // crashing the screen.
        try {
            fromId = intent.getStringExtra("from_id")
            fromTag = intent.getStringExtra("from_tag")
            phoneNumber = intent.getStringExtra("phoneNumber")
            isAccountBind = intent.getBooleanExtra("isAccountBind", false)
        } catch (e: Exception) {
            DebugLogger.error("intent get data error")
        }
        phoneNumber?.let { baseViewModel.init(it, dataBinding.tvUnbindPhone) }
        dataBinding.btnUnbind.setOnClickListener {
            // A repeated tap on the same view within the debounce window is dropped, with no
            // tracking and no dialog.
            if (ClickDebouncer.isDoubleClick(it)) {
                return@setOnClickListener
            }
            // When offline, the click stops here, so no click event is tracked and no dialog
            // opens.
            if (!NetworkUtils.isNetworkConnected(this)) {
                DebugLogger.log("network connect fail")
                AndroidUtil.showNetErrToastOrNot()
                return@setOnClickListener
            }
            // Click area "0" is the unbind button. The dialog reports "1" for confirm and "2" for
            // cancel.
            exposureExpressViewClick("0", null)
            showUnbindDialog()
        }
    }

    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "SF0"
        eventMap["tp_name"] = "express_phone_unbind_page"
        eventMap["sp_id"] = fromId ?: ""
        eventMap["sp_name"] = fromTag ?: ""
        // pageDuration comes from the base class and is sent as text, for example "3500".
        eventMap["exposure_duration"] = pageDuration.toString()
        ServiceConfig.trackerManager
            ?.trackEvent(0,
                AppCodes.codeB,
                eventMap)
    }

    override fun exposureExpressViewClick(areaId: String?, trackParams: TrackParams?) {
        val params = ExpressUtils.buildTrackParams(true, trackParams)
        params["tp_id"] = "SF0"
        params["tp_name"] = "express_phone_unbind_page"
        params["sp_id"] = fromId ?: ""
        params["sp_name"] = fromTag ?: ""
        // click_area is set only when trackParams is null. When trackParams is given, areaId is
        // ignored.
        if (trackParams == null) {
            params["click_area"] = areaId ?: ""
        }
        ServiceConfig.trackerManager
            ?.trackEvent(0,
                AppCodes.codeC,
                params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        useRing = true
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this, true)
        val params = window.attributes
        // Throwable is caught so that a failing framework call cannot stop onCreate. The toolbar
        // is still set up afterwards.
        try {
            // Applies only from API level 28 upward. At 27 and below the cutout mode stays as it
            // was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (e: Throwable) {
            DebugLogger.error("onCreate error:$e")
        }
        // Writing params back is what applies the cutout mode changed above.
        window.attributes = params
        window.setBackgroundDrawable(null)
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the stored bottom padding each time the screen comes back to the front.
        applyNavigationPadding()
    }

    override fun applyWindowInsets(navigationBarHeight: Int, insets: WindowInsets) {
        super.applyWindowInsets(navigationBarHeight, insets)
        // Pads again only on a real change. For example, 0 to 126 re-pads, while 126 to 126 does
        // nothing.
        if (this.navigationBarHeight != navigationBarHeight) {
            this.navigationBarHeight = navigationBarHeight
            applyNavigationPadding()
        }
    }

    private fun applyNavigationPadding() {
        // Bottom padding keeps content above the navigation bar.
        dataBinding.unbindRoot.setPadding(0, 0, 0, navigationBarHeight)
    }

    private fun showUnbindDialog() {
        // The arguments are the title, the content, the return-back and unbind labels, and two
        // button colours. performClick is the unbind path and performCancel is the return path.
        DialogUtils.showYesNoDialog(this,
            getString(R.string.express_unbind_phone_dialog_title),
            getString(R.string.express_unbind_phone_dialog_content),
            R.string.return_back,
            R.string.unbind_my_phone_number,
            resources.getColor(com.hihonor.uikit.hwedittext.R.color.hwedittext_color_error),
            object : DialogListener.YesNoDialogClickListener {
                override fun performClick() {
                    try {
                        // The button shows loading text before any lookup. It is reset by the
                        // not-bound, count-above-zero, exception and widget-clear paths.
                        dataBinding.btnUnbind.setWaitingEnable(true,
                            getString(R.string.express_button_unbind_phone_loading_content))
                        phoneNumber?.let {
                            // Only the masked number from AndroidUtil.hidePhone goes into the
                            // sensitive-info log.
                            SensInfoLogUtils.printSensLog(218110220,
                                "servicecenter",
                                "快服务",
                                "servicecenter",
                                "com.hihonor.servicecenter",
                                "performClick",
                                "发送手机号码",
                                com.hihonor.express.utils.AndroidUtil.hidePhone(it))
                        }
                        phoneNumber?.let {
                            // isPhoneBound and getSendCount run on the default dispatcher. Each UI
                            // change is launched again on UiCoroutineScope's own context.
                            UiCoroutineScope.launch(DispatcherHolder.getDefaultDispatcher()) {
                                exposureExpressViewClick("1", null)
                                // When the number is not bound, the screen shows a service-error
                                // toast, resets the button and stays open.
                                if (!phoneVerificationService.isPhoneBound(it)) {
                                    UiCoroutineScope.launch {
                                        ToastUtils.showMessage(AppContextHolder.getGlobalContext(),
                                            AppContextHolder.getGlobalContext()
                                                .getString(R.string.express_toast_service_error_content),
                                            0
                                        )
                                        dataBinding.btnUnbind.setWaitingEnable(false, "")
                                    }
                                } else {
                                    val getUnbindPhoneSendCountResponse =
                                        phoneVerificationService.getSendCount()
                                    UiCoroutineScope.launch {
                                        // A count above zero resets the button and goes back. Zero
                                        // or below clears widget data instead.
                                        if (getUnbindPhoneSendCountResponse > 0) {
                                            dataBinding.btnUnbind.setWaitingEnable(false, "")
                                            // The result arrives after background work, so the
                                            // activity may already be destroyed. In that case,
                                            // back navigation is skipped.
                                            if (!this@UnbindPhoneActivity.isDestroyed) {
                                                onBackPressed()
                                            }
                                        } else {
                                            clearWidgetDataAndExit()
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ex: Throwable) {
                        dataBinding.btnUnbind.setWaitingEnable(false, "")
                        AndroidUtil.showNetErrToastOrNot()
                        DebugLogger.log("UnbindPhoneActivity dialogShow error : %s", ex)
                    }
                }

                override fun performCancel() {
                    // Dismissing with return-back is tracked as area "2" and leaves the button
                    // unchanged.
                    exposureExpressViewClick("2", null)
                }
            },
            resources.getColor(com.hihonor.uikit.hwedittext.R.color.magic_dialog_alert_button_text, null))
            .apply {
                // The builder's dialog is shown through DialogUtils.showDialog.
                DialogUtils.showDialog(this)
            }
    }

    private fun clearWidgetDataAndExit() {
        // Dialog tips are cleared before the widget-data request starts.
        DataUtils.clearDialogTips()
        ServiceConfig.connector.clearWidgetData(false) {
            DebugLogger.log("clearWidgetDataAndExist success")
            // The connector's callback is moved to the UI thread before it touches the button.
            runOnUiThread {
                dataBinding.btnUnbind.setWaitingEnable(false, "")
                // The account session is cleared only inside the success callback. This method
                // does not close the activity.
                AccountSession.clear()
            }
        }
    }
}
