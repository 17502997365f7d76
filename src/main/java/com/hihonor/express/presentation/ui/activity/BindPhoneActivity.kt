/*
 * Runs a screen where the user enters a mobile number and a verification code, then binds them.
 * The view model sends the requests, and this activity turns the view model's LiveData into
 * enabled, error and loading states on the views. Text watchers on both inputs write integer
 * states (-1, 0, 1, 2) into phoneState and verificationIsError. Observers attached in onCreate
 * read those states back through the companion handlers, and between them the handlers enable the
 * bind button only when both states are 0. A CountDownTimerUtils handed to the view model locks
 * the phone input and quick-bind list while it runs. On start the activity requests
 * READ_PHONE_STATE, may chain READ_PHONE_NUMBERS from that result, and uses two counters in the
 * view model to decide when to offer the system settings page.
 */
package com.hihonor.express.presentation.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityBindPhoneBinding
import com.hihonor.express.presentation.viewmodel.BindPhoneViewModel
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.hwtextview.widget.HwTextView
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText
import com.hihonor.uikit.phone.hwedittext.widget.HwErrorTipTextLayout
import java.util.ArrayList
import java.util.LinkedHashMap
import unnamed.ClickDebouncer
import unnamed.TrackParams
import unnamed.ExposureClickListener
import com.hihonor.express.presentation.utils.GroupingTextWatcher
import unnamed.AppLogger
import unnamed.ResourcesLoader
import unnamed.StatusBarUtils
import unnamed.ExpressUtils
import unnamed.ServiceConfig
import unnamed.BindingVariableIds

/**
 * 添加手机号
 */
class BindPhoneActivity : MvvmBaseActivity<ActivityBindPhoneBinding, BindPhoneViewModel>(),
    ExposureClickListener {

    companion object {
        /**
         * Zero is the state in which both handlers clear the error text, and the value the
         * permission counters are reset to.
         */
        private const val STATE_IDLE = 0

        /**
         * An extension on the activity, declared in the companion so it can reach private members.
         * It is handed to the quick-bind list dialog as its click callback, ignores dialog and
         * which, and only records a click with area "4".
         */
        private fun BindPhoneActivity.onSettingsDialogClick(
            dialog: DialogInterface?,
            which: Int
        ) {
            exposureExpressViewClick("4")
        }

        private fun BindPhoneActivity.onGetVerificationClick(
            view: View?
        ) {
            // The code request itself lives in the view model; this handler only forwards the
            // activity.
            baseViewModel.getVerification(this)
        }

        /**
         * Installed on the verification field, not the phone field, so setUnderscore gets false
         * while that field has focus and true once it loses it. This matches the true set just
         * before the listener is attached.
         */
        private fun BindPhoneActivity.onPhoneFocusChange(
            view: View?,
            hasFocus: Boolean
        ) {
            verificationEditLazy.value.setUnderscore(!hasFocus)
        }

        private fun BindPhoneActivity.onQuickBindClick(
            view: View?
        ) {
            // Repeat taps flagged by ClickDebouncer are dropped before any tracking or dialog
            // work.
            if (ClickDebouncer.isDoubleClick(view)) {
                return
            }
            exposureExpressViewClick("2")
            // Without an adapter the tap is still tracked, but no dialog is shown.
            val dialogAdapter = baseViewModel.adapter ?: return
            baseViewModel.showListViewDialog(
                this,
                dialogAdapter,
                phoneEditLazy.value,
                verificationEditLazy.value,
                { dialog, which -> onSettingsDialogClick(dialog, which) }
            )
        }

        private fun BindPhoneActivity.onPhoneNumberPermissionResult(
            isGranted: Boolean?
        ) {
            AppLogger.info("phoneNumberLauncher Permission= $isGranted")
            // Both permission callbacks use the granted flag only for logging;
            // handlePermissionResult re-checks the permission itself.
            this.handlePermissionResult(Manifest.permission.READ_PHONE_NUMBERS)
        }

        private fun BindPhoneActivity.onPhonePermissionResult(
            isGranted: Boolean?
        ) {
            AppLogger.info("phoneLauncher Permission= $isGranted")
            this.handlePermissionResult(Manifest.permission.READ_PHONE_STATE)
        }

        /**
         * Maps phoneState to the UI. -1 (fewer than 11 digits) clears the error and disables both
         * buttons; 0 enables the code button; 1 and 2 show a length or duplicate-number error. A
         * null or any other value matches no branch and leaves the views unchanged.
         */
        private fun handlePhoneState(
            activity: BindPhoneActivity,
            state: Int?
        ) {
            when (state) {
                -1 -> {
                    activity.phoneLayoutLazy.value.error = ""
                    activity.getVerificationButton().isEnabled = false
                    activity.bindButtonLazy.value.isEnabled = false
                }

                STATE_IDLE -> {
                    activity.phoneLayoutLazy.value.error = ""
                    activity.getVerificationButton().isEnabled = true
                    // Bind is enabled only if the verification state is 0 at this moment; a null
                    // or nonzero value keeps it disabled.
                    val verificationState = activity.baseViewModel.verificationIsError.value
                    activity.bindButtonLazy.value.isEnabled = verificationState == 0
                }

                1 -> {
                    activity.getVerificationButton().isEnabled = false
                    activity.phoneLayoutLazy.value.error =
                        activity.getString(R.string.express_phone_length_error)
                    activity.bindButtonLazy.value.isEnabled = false

                    // A countdown must not keep running for an invalid number. cancel() stops the
                    // ticks, and onFinish() is then called by hand because CountDownTimer does not
                    // call it after cancel. That restores the button text and re-enables the
                    // phone, quick-bind and icon views.
                    if (activity.baseViewModel.countDownTimerUtils?.running == true) {
                        activity.baseViewModel.countDownTimerUtils?.cancel()
                        activity.baseViewModel.countDownTimerUtils?.onFinish()
                    }
                }

                2 -> {
                    activity.getVerificationButton().isEnabled = false
                    activity.bindButtonLazy.value.isEnabled = false
                    activity.phoneLayoutLazy.value.error =
                        activity.getString(R.string.express_phone_same_error)
                    // Same countdown reset as for state 1, for a number the view model rejected as
                    // not new.
                    if (activity.baseViewModel.countDownTimerUtils?.running == true) {
                        activity.baseViewModel.countDownTimerUtils?.cancel()
                        activity.baseViewModel.countDownTimerUtils?.onFinish()
                    }
                }
            }
        }

        /**
         * Maps verificationIsError to the UI. -1 (empty code) shows the error button and disables
         * bind; 1 reports a wrong code. For 0, bind is enabled only when phoneState is also 0, the
         * mirror of the phone handler, so whichever field becomes valid last enables the button.
         * Other values leave the views as they are.
         */
        private fun handleVerificationState(
            activity: BindPhoneActivity,
            state: Int?
        ) {
            when (state) {
                -1 -> {
                    activity.verificationLayoutLazy.value.error = ""
                    activity.verificationErrorButtonLazy.value.visibility = View.VISIBLE
                    activity.bindButtonLazy.value.isEnabled = false
                }

                STATE_IDLE -> {
                    activity.verificationLayoutLazy.value.error = ""
                    activity.verificationErrorButtonLazy.value.visibility = View.GONE
                    // 按钮状态依赖于手机号验证结果
                    val phoneState = activity.baseViewModel.phoneState.value
                    activity.bindButtonLazy.value.isEnabled = phoneState == 0
                }

                // Puts the cursor back in the code field, opens the keyboard and selects the whole
                // code so the next input replaces it, then shows the error text.
                1 -> {
                    activity.bindButtonLazy.value.isEnabled = false
                    activity.verificationEditLazy.value.requestFocus()
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(activity.verificationEditLazy.value, 0)
                    activity.verificationEditLazy.value.selectAll()
                    activity.verificationLayoutLazy.value.error =
                        activity.getString(R.string.express_verification_error)
                }
            }
        }

        /**
         * While binding runs, the bind button shows a waiting label and every input and button
         * that could change the request is disabled.
         */
        private fun handlePhoneLoading(
            activity: BindPhoneActivity,
            isLoading: Boolean?
        ) {
            if (isLoading == true) {
                activity.bindButtonLazy.value.setWaitingEnable(
                    true,
                    activity.getString(R.string.express_button_bind_phone_loading_content)
                )
                activity.phoneEditLazy.value.isEnabled = false
                activity.verificationEditLazy.value.isEnabled = false
                activity.quickBindButtonLazy.value.isEnabled = false
                activity.getVerificationButton().isEnabled = false
            } else {
                activity.bindButtonLazy.value.setWaitingEnable(false, "")
                activity.verificationEditLazy.value.isEnabled = true
                // On completion the code field is always re-enabled. The phone field, quick-bind
                // entry and code button come back only when the button text is the get-code hint
                // again, which onFinish sets and onTick replaces. During a countdown they stay
                // locked until the timer finishes.
                if (activity.getVerificationButton().text == activity.getString(R.string.hint_get_verification)) {
                    activity.quickBindButtonLazy.value.isEnabled = true
                    activity.phoneEditLazy.value.isEnabled = true
                    activity.getVerificationButton().isEnabled = true
                }
            }
        }

        /**
         * Only toggles the waiting state of the get-code button; no inputs are locked for this
         * request.
         */
        private fun handleVerificationLoading(
            activity: BindPhoneActivity,
            isLoading: Boolean?
        ) {
            if (isLoading == true) {
                activity.getVerificationButton().setWaitingEnable(true, "")
            } else {
                activity.getVerificationButton().setWaitingEnable(false, "")
            }
        }
    }

    /**
     * A CountDownTimer of 60000 ms with 1000 ms ticks, over the get-code button, the phone field
     * and the quick-bind text and icon. Every view reference is nullable and skipped when null.
     * Each tick locks those views and rewrites the button text, and onFinish undoes both.
     * handlePhoneState stops it early through running, cancel() and onFinish().
     */
    class CountDownTimerUtils(
        private val context: Context, private val countdownText: TextView?,
        private val phoneEditText: HwEditText?,
        private val quickBindText: HwTextView?,
        private val quickBindIconView: HwImageView?
    ) : CountDownTimer(60000, 1000) {

        /**
         * Set only in onTick and cleared only in onFinish; handlePhoneState reads it to decide
         * whether a reset is needed.
         */
        var running = false

        override fun onFinish() {
            countdownText?.text = context.getText(R.string.hint_get_verification)
            countdownText?.isEnabled = true
            phoneEditText?.isEnabled = true
            quickBindText?.isEnabled = true
            running = false
            // A fresh icon drawable is built on each call and tinted with the primary color. If
            // resources are unavailable the icon is set untinted, or cleared when the drawable
            // itself is null.
            val quickBindIcon =
                ResourcesLoader.getResources(context)?.let {
                    VectorDrawableCompat.create(
                        it,
                        R.drawable.ic_dropdownarrow,
                        context.theme
                    )
                }
            val res = ResourcesLoader.getResources(context)
            if (res != null && quickBindIcon != null) {
                quickBindIcon.setTint(res.getColor(com.hihonor.uikit.hwtextview.R.color.magic_color_primary))
            }
            quickBindIconView?.setImageDrawable(quickBindIcon)
        }

        @SuppressLint("SetTextI18n", "ResourceAsColor")
        override fun onTick(millisUntilFinished: Long) {
            // The icon is rebuilt and tinted gray on every tick. All the disable calls below are
            // repeated each second, so a view re-enabled elsewhere during a countdown is locked
            // again on the next tick.
            val quickBindIcon =
                ResourcesLoader.getResources(context)?.let {
                    VectorDrawableCompat.create(
                        it,
                        R.drawable.ic_dropdownarrow,
                        context.theme
                    )
                }
            val res = ResourcesLoader.getResources(context)
            if (res != null && quickBindIcon != null) {
                quickBindIcon.setTint(res.getColor(com.hihonor.uikit.hwtextview.R.color.magic_color_gray_7))
            }
            phoneEditText?.isEnabled = false
            quickBindText?.isEnabled = false
            quickBindIconView?.setImageDrawable(quickBindIcon)
            countdownText?.isEnabled = false
            running = true
            // Integer division gives whole seconds for the reacquire string: 59500 ms left becomes
            // 59, and 999 ms becomes 0.
            countdownText?.text = String.format(
                context.resources.getString(R.string.express_reacquire_verification),
                millisUntilFinished / 1000
            )
            // The formatted text is wrapped in a span over its full length, so the whole label is
            // drawn in the highlight color.
            val content = SpannableString(countdownText?.text.toString())
            content.setSpan(
                ResourcesLoader.getResources(context)?.let {
                    ForegroundColorSpan(it.getColor(R.color.textColorHighlight))
                }, 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            countdownText?.text = content
        }
    }

    /**
     * View references are resolved from dataBinding on first access and then cached, so none of
     * them may be read before the binding exists.
     */
    private val phoneEditLazy: Lazy<HwEditText> = lazy { dataBinding.edBindPhone }
    private val phoneLayoutLazy: Lazy<HwErrorTipTextLayout> = lazy { dataBinding.tlPhoneNum }
    private val verificationEditLazy: Lazy<HwEditText> = lazy { dataBinding.edVerification }
    private val verificationLayoutLazy: Lazy<HwErrorTipTextLayout> = lazy { dataBinding.tlVerification }
    private val bindButtonLazy: Lazy<HwButton> = lazy { dataBinding.btnVerificationBindPhone }
    private val getVerificationButtonLazy: Lazy<HwButton> = lazy { dataBinding.btnGetVerification }
    private val verificationErrorButtonLazy: Lazy<HwButton> = lazy { dataBinding.btnVerificationError }
    private val quickBindIconLazy: Lazy<HwImageView> = lazy { dataBinding.ivQuickBindList }
    private val quickBindButtonLazy: Lazy<HwTextView> = lazy { dataBinding.btnQuickBindList }

    private var phoneStateLauncher: ActivityResultLauncher<String>? = null

    /**
     * Source page id and tag from the intent extras. They are sent as sp_id and sp_name in every
     * tracking event and passed to the view model, with null reported as an empty string.
     */
    private var fromId: String? = null
    private var fromTag: String? = null
    /**
     * Intent flag copied into the view model through setClickToPhone.
     */
    private var isClickToPhone: Boolean = false
    /**
     * Stays null below API 26 because the launcher is registered only on O and later, so every use
     * goes through ?.launch.
     */
    private var phoneNumberLauncher: ActivityResultLauncher<String>? = null
    /**
     * Both flags are read from the intent in initView: isAccountBind is passed to
     * baseViewModel.init and isTextMagic to setIsTextMagic.
     */
    private var isAccountBind: Boolean = false
    private var isTextMagic: Boolean = false
    /**
     * Adds this page's ids, the source ids and pageDuration to the map after the base
     * implementation has handled it, then sends event 880601101.
     */
    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "SE0"
        eventMap["tp_name"] = "express_phone_add_page"
        eventMap["sp_id"] = fromId ?: ""
        eventMap["sp_name"] = fromTag ?: ""
        eventMap["exposure_duration"] = pageDuration.toString()
        // When trackerManager is null, nothing is sent.
        ServiceConfig.trackerManager?.trackEvent(
            0, "880601101", eventMap
        )
    }

    /**
     * Builds parameters through ExpressUtils, adds the page and source ids, and sends event
     * 880503010003. The view string becomes click_area only when no TrackParams are given.
     */
    override fun exposureExpressViewClick(
        view: String?,
        exposureInfo: TrackParams?
    ) {
        val map = ExpressUtils.buildTrackParams(true, exposureInfo)
        map["tp_id"] = "SE0"
        map["tp_name"] = "express_phone_add_page"
        map["sp_id"] = fromId ?: ""
        map["sp_name"] = fromTag ?: ""
        if (exposureInfo == null) {
            map["click_area"] = view ?: ""
        }
        ServiceConfig.trackerManager?.trackEvent(
            0, "880503010003", map
        )
    }

    fun getPageType(): Int {
        return 3
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun getViewModelClass(): Class<BindPhoneViewModel> {
        return BindPhoneViewModel::class.java
    }

    override fun getBindingVariableId(): Int {
        return BindingVariableIds.bindViewModel
    }

    /**
     * Accessors over the lazy view references; repeated calls return the same cached view.
     */
    private fun getVerificationButton(): HwButton {
        return getVerificationButtonLazy.value
    }

    private fun getQuickBindButton(): HwTextView {
        return quickBindButtonLazy.value
    }

    private fun getPhoneEditText(): HwEditText {
        return phoneEditLazy.value
    }

    private fun getVerificationEditText(): HwEditText {
        return verificationEditLazy.value
    }

    private fun getQuickBindIcon(): HwImageView {
        return quickBindIconLazy.value
    }

    /**
     * READ_PHONE_NUMBERS exists only from API 26 (O), so older devices need only READ_PHONE_STATE.
     * On 26 and later both must be granted before the quick-bind list is shown.
     */
    private fun hasPhonePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_PHONE_NUMBERS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Handles the result of a permission request and keeps two counters in the view model,
     * permissionStatePhone and permissionStatePhoneNumber, which initView raises by one on each
     * start. A denial for which the system still gives a rationale resets this permission's
     * counter and lowers the other (API 26+). A denial without a rationale shows the settings
     * dialog only while both counters are below 2. Example: a fresh start takes both counters from
     * 0 to 1; a denial without rationale then shows the dialog and, on API 26+, resets this
     * counter to 0.
     */
    private fun BindPhoneActivity.handlePermissionResult(permission: String) {
        // The current permission state is read here rather than taken from the callback flag.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
            // 不会弹出dialog，提示没有权限
            if (shouldShowRequestPermissionRationale(permission)) {
                AppLogger.error("Permission= $permission, not allowed")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    when (permission) {
                        Manifest.permission.READ_PHONE_STATE -> {
                            baseViewModel.permissionStatePhone = STATE_IDLE
                            baseViewModel.permissionStatePhoneNumber--
                        }

                        Manifest.permission.READ_PHONE_NUMBERS -> {
                            baseViewModel.permissionStatePhoneNumber = STATE_IDLE
                            baseViewModel.permissionStatePhone -= 1
                        }
                    }
                }
            } else {
                // 提示去设置
                val permissionReadPhoneState = baseViewModel.permissionStatePhone
                val permissionReadPhoneNumber = baseViewModel.permissionStatePhoneNumber
                AppLogger.error("Permission= $permission, not request again $permissionReadPhoneState , $permissionReadPhoneNumber")

                // Once either counter has reached 2, no dialog is shown. Instead, on API 26+, this
                // counter becomes 1 and the other is lowered to 1 if it is higher.
                if (permissionReadPhoneState < 2 &&
                    permissionReadPhoneNumber < 2
                ) {

                    // The settings button is handled by DialogShowListener, which opens this app's
                    // system settings page.
                    val dialog = DialogUtils.showYesNoDialog(
                        this, resources.getString(
                            R.string.permission_title, ExpressUtils.getAppName()
                        ), resources.getString(R.string.permission_content),
                        R.string.close, R.string.setting, STATE_IDLE,
                        DialogShowListener(this, permission)
                    )
                    DialogUtils.showDialog(dialog)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        when (permission) {
                            Manifest.permission.READ_PHONE_STATE -> {
                                baseViewModel.permissionStatePhone = STATE_IDLE
                            }

                            Manifest.permission.READ_PHONE_NUMBERS -> {
                                baseViewModel.permissionStatePhoneNumber = STATE_IDLE
                            }
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        when (permission) {
                            Manifest.permission.READ_PHONE_STATE -> {
                                baseViewModel.permissionStatePhone = 1
                                if (baseViewModel.permissionStatePhoneNumber > 1) {
                                    baseViewModel.permissionStatePhoneNumber = 1
                                }
                            }

                            Manifest.permission.READ_PHONE_NUMBERS -> {
                                baseViewModel.permissionStatePhoneNumber = 1
                                if (baseViewModel.permissionStatePhone > 1) {
                                    baseViewModel.permissionStatePhone = 1
                                }
                            }
                        }
                    }
                }
            }
        } else {
            AppLogger.info("Permission= $permission, has allowed")
            // A newly granted READ_PHONE_NUMBERS reloads the phone list. The quick-bind entry is
            // shown only when isShowDialog() is true and both permissions are now held, and an
            // existing adapter is re-initialised to match the reloaded list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && permission == Manifest.permission.READ_PHONE_NUMBERS) {
                baseViewModel.permissionStatePhoneNumber = STATE_IDLE
                baseViewModel.initPhoneList(this)
                if (baseViewModel.isShowDialog() && hasPhonePermission()) {
                    AppLogger.info("read phone number state dialogPhoneList is not empty")
                    getQuickBindIcon().visibility = View.VISIBLE
                    getQuickBindButton().visibility = View.VISIBLE
                    if (baseViewModel.adapter != null) {
                        baseViewModel.initDialogAdapter(this)
                    }
                } else {
                    AppLogger.info("read phone number state dialogPhoneList is empty or get permission fail")
                    getQuickBindIcon().visibility = View.GONE
                    getQuickBindButton().visibility = View.GONE
                }
            }
            // Same handling for READ_PHONE_STATE, except initPhoneList gets true as its second
            // argument. If the list still cannot be shown, READ_PHONE_NUMBERS is requested next on
            // API 26+, so the two permission requests run one after the other.
            if (permission == Manifest.permission.READ_PHONE_STATE) {
                baseViewModel.permissionStatePhone = STATE_IDLE
                baseViewModel.initPhoneList(this, true)
                if (baseViewModel.isShowDialog() && hasPhonePermission()) {
                    AppLogger.info("read phone state dialogPhoneList is not empty")
                    getQuickBindIcon().visibility = View.VISIBLE
                    getQuickBindButton().visibility = View.VISIBLE
                    if (baseViewModel.adapter != null) {
                        baseViewModel.initDialogAdapter(this)
                    }
                } else {
                    AppLogger.info("read phone state dialogPhoneList is empty or get permission fail")
                    getQuickBindIcon().visibility = View.GONE
                    getQuickBindButton().visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        phoneNumberLauncher?.launch(Manifest.permission.READ_PHONE_NUMBERS)
                    }
                }
            }
        }
    }

    /**
     * Wires the screen once from onCreate: reads intent extras, hands a countdown over the real
     * views to the view model and sets up the toolbar. It then starts the permission request chain
     * and installs the grouping watcher and length filter on the phone field and a plain watcher
     * on the code field. It runs before the LiveData observers are attached, so states written
     * here reach the handlers when observeForever delivers the current value.
     */
    private fun initView() {
        LogUtils.d("log_express->BindPhoneActivity INIT VIEW")
        // Each try block only logs on failure, so a problem with the edit text or the intent does
        // not stop the rest of initView.
        try {
            getVerificationEditText().setUnderscore(true)
            getVerificationEditText().onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    onPhoneFocusChange(view, hasFocus)
                }
        } catch (e: Exception) {
            LogUtils.e("log_express->editText error")
        }
        try {
            fromId = intent.getStringExtra("from_id")
            fromTag = intent.getStringExtra("from_tag")
            isClickToPhone = intent.getBooleanExtra("isClickToPhone", false)
            val phoneNumber = intent.getStringExtra("phoneNumber")
            // The prefilled number is set before any watcher is attached; it is regrouped and
            // validated when setText(plainText) runs further down.
            if (!phoneNumber.isNullOrEmpty()) {
                getPhoneEditText().setText(phoneNumber)
                getVerificationEditText().requestFocus()
            }
        } catch (e: Exception) {
            LogUtils.e("log_express->intent get data error")
        }

        // The get-code button is capped at a third of the display width in pixels; for example, a
        // 1080 px wide display gives a 360 px maximum.
        getVerificationButton().maxWidth = windowManager.defaultDisplay.width / 3
        isAccountBind = intent.getBooleanExtra("isAccountBind", false)
        isTextMagic = intent.getBooleanExtra("isTextMagic", false)
        // The initial icon uses the same primary tint as CountDownTimerUtils.onFinish, so the idle
        // look is the same before and after a countdown.
        val quickBindIcon = ResourcesLoader.getResources(this)?.let {
            VectorDrawableCompat.create(it, R.drawable.ic_dropdownarrow, theme)
        }
        val res = ResourcesLoader.getResources(this)
        if (res != null && quickBindIcon != null) {
            quickBindIcon.setTint(res.getColor(com.hihonor.uikit.hwtextview.R.color.magic_color_primary))
        }
        getQuickBindIcon().setImageDrawable(quickBindIcon)

        // The timer is built over the actual get-code button, phone field and quick-bind views, so
        // its ticks lock exactly what this screen shows.
        baseViewModel.init(
            this, CountDownTimerUtils(
                this, getVerificationButton(),
                getPhoneEditText(), getQuickBindButton(), getQuickBindIcon()
            ), isAccountBind
        )

        dataBinding.activityBindToolbar.initToolbar(this)
        dataBinding.activityBindToolbar.visibility = View.VISIBLE
        // The cast requires the toolbar's parent to be a LinearLayout. The top margin equals the
        // status bar height so the toolbar starts below the status bar.
        val layoutParams = dataBinding.activityBindToolbar.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            0, StatusBarUtils.getStatusBarHeight(), 0,
            0
        )
        dataBinding.activityBindToolbar.layoutParams = layoutParams
        actionBar?.title = getString(R.string.express_bind_phone_title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayUseLogoEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_express_action_bar_back)

        baseViewModel.setClickToPhone(isClickToPhone)
        baseViewModel.setIsTextMagic(isTextMagic)

        if (baseViewModel is BindPhoneViewModel) {
            baseViewModel.setSpInfo(fromId ?: "", fromTag ?: "")
        }
        getVerificationButton().setOnClickListener { onGetVerificationClick(it) }

        // The launchers must exist before phoneStateLauncher?.launch below; otherwise the
        // null-safe call would do nothing.
        registerPermissionLaunchers()

        // dialogPhoneList is not empty
        if (baseViewModel.isShowDialog() && hasPhonePermission()) {
            getQuickBindIcon().visibility = View.VISIBLE
            getQuickBindButton().visibility = View.VISIBLE
        } else { // dialogPhoneList is empty
            getQuickBindIcon().visibility = View.GONE
            getQuickBindButton().visibility = View.GONE
        }

        getQuickBindButton().setOnClickListener { onQuickBindClick(it) }

        // 注册权限请求
        registerPermissionLaunchers()

        // Check and handle permissions
        LogUtils.d("log_express->requestPermission")

        // Counters below zero, reachable through the decrements in handlePermissionResult, are
        // reset to 0 before the increments. Each start therefore launches the request with both
        // counters at 1 or more.
        if (baseViewModel.permissionStatePhone < 0) {
            baseViewModel.permissionStatePhone = STATE_IDLE
        }

        if (baseViewModel.permissionStatePhoneNumber < 0) {
            baseViewModel.permissionStatePhoneNumber = STATE_IDLE
        }

        baseViewModel.permissionStatePhone += 1
        baseViewModel.permissionStatePhoneNumber += 1
        // Only READ_PHONE_STATE is requested here; READ_PHONE_NUMBERS can follow from its result
        // handler.
        phoneStateLauncher?.launch(Manifest.permission.READ_PHONE_STATE)

        getPhoneEditText().requestFocus()
        // Number-only keyboard; SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard together with
        // the window.
        getPhoneEditText().inputType = InputType.TYPE_CLASS_NUMBER
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val phoneEditText = getPhoneEditText()
        val groupLengths = intArrayOf(3, 4, 13)
        val phoneTextWatcher = object : GroupingTextWatcher(getPhoneEditText()) {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // Validation works on digits only, so the spaces inserted by the watcher are
                // removed first.
                val showNumber = editable.toString().replace(" ", "")
                // Only exactly 11 digits are checked further. More than 11 gives state 1, and
                // fewer gives -1, which keeps both buttons disabled without an error.
                if (showNumber.length == 11) {
                    val hasShowNumber = showNumber.substring(0, 2)
                    // The number must start with 1 and must not start with 10, 11 or 12. For
                    // example, 13812345678 passes on to the duplicate check, while 12812345678
                    // gets state 1.
                    if (showNumber[0].toString() != "1" || hasShowNumber == "11" || hasShowNumber == "12" || hasShowNumber == "10") {
                        if (showNumber.length >= 11) {
                            baseViewModel.phoneState.value = 1
                        } else {
                            baseViewModel.phoneState.value = -1
                        }
                        return
                    }
                    // A number the view model reports as not new gets state 2 and is fully
                    // selected, so the next input replaces it.
                    if (!baseViewModel.isNewPhoneNum(showNumber)) {
                        baseViewModel.phoneState.value = 2
                        getPhoneEditText().selectAll()
                    } else {
                        // Stores the digits for the request and enables the code button right
                        // away. Setting phoneState to 0 then runs the observer synchronously,
                        // which decides the bind button.
                        getVerificationButton().isEnabled = true
                        phoneLayoutLazy.value.error = ""
                        baseViewModel.showPhoneNumber = showNumber
                        baseViewModel.phoneState.value = 0
                    }
                } else if (showNumber.length >= 11) {
                    baseViewModel.phoneState.value = 1
                } else {
                    baseViewModel.phoneState.value = -1
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        }
        // 分组之间的分隔符位置
        val separatorPositions = ArrayList<Int>(2)
        // With groups 3, 4 and 13, the loop adds separators at 0+3 = 3 and 1+7 = 8; adding the
        // index counts the separators already placed, and no separator follows the last group.
        // groupSum ends at 20, so maxLength is 20 + 3 - 1 = 22 characters, separators included.
        var groupSum = 0
        for ((index, length) in groupLengths.withIndex()) {
            groupSum += length
            if (index != groupLengths.lastIndex) {
                separatorPositions.add(index + groupSum)
            }
        }
        val maxLength = groupSum + groupLengths.size - 1
        // If a GroupingTextWatcher is stored in the field's tag, its separator is stripped so the
        // text is regrouped from plain digits; otherwise the text is used as it is.
        val previousWatcher = phoneEditText.tag as? GroupingTextWatcher
        val plainText = if (previousWatcher == null) {
            phoneEditText.text.toString()
        } else {
            phoneEditText.text.toString().replace(previousWatcher.separator.toString(), "")
        }
        // The watcher's separator and positions are replaced with the values computed above before
        // it is attached.
        phoneTextWatcher.separator = ' '
        phoneTextWatcher.positions.clear()
        phoneTextWatcher.positions.addAll(separatorPositions)
        phoneEditText.addTextChangedListener(phoneTextWatcher)
        // Any existing LengthFilter is dropped and the other filters kept, so exactly one length
        // limit (maxLength) applies; it is appended after the kept filters.
        val keptFilters = ArrayList<InputFilter>()
        for (filter in phoneEditText.filters) {
            if (filter !is InputFilter.LengthFilter) {
                keptFilters.add(filter)
            }
        }
        val newFilters = Array<InputFilter>(keptFilters.size + 1) { i ->
            if (i < keptFilters.size) keptFilters[i] else InputFilter.LengthFilter(maxLength)
        }
        phoneEditText.filters = newFilters
        // Setting the text again runs it through the newly attached watcher, which groups it and
        // updates phoneState; the cursor is then moved to the end.
        phoneEditText.setText(plainText)
        phoneEditText.setSelection(phoneEditText.text.length)

        getVerificationEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit stores the raw code in the view model. An empty field reports -1 and
                // shows the error button, and any other text reports 0; no length or digit check
                // happens here.
                baseViewModel.verificationCode = s.toString()
                if (s.isNullOrEmpty()) {
                    verificationErrorButtonLazy.value.visibility = View.VISIBLE
                    baseViewModel.verificationIsError.value = -1
                } else {
                    verificationErrorButtonLazy.value.visibility = View.GONE
                    baseViewModel.verificationIsError.value = 0
                }
            }
        })
    }

    /**
     * Coming back to the screen, for example from the settings page opened by DialogShowListener,
     * reloads the phone list and re-checks permissions, since they may have changed meanwhile.
     */
    override fun onRestart() {
        super.onRestart()
        AppLogger.info("BindPhoneActivity onRestart")
        baseViewModel.initPhoneList(this)
        if (baseViewModel.isShowDialog() && hasPhonePermission()) {
            getQuickBindIcon().visibility = View.VISIBLE
            getQuickBindButton().visibility = View.VISIBLE
        } else {
            getQuickBindIcon().visibility = View.GONE
            getQuickBindButton().visibility = View.GONE
        }
    }

    /**
     * Each observer is created once and cached, so onDestroy removes exactly the instance that
     * onCreate added.
     */
    private val phoneStateObserverLazy: Lazy<Observer<Int>> = lazy {
        Observer<Int> { handlePhoneState(this, it) }
    }

    private val verificationStateObserverLazy: Lazy<Observer<Int>> = lazy {
        Observer<Int> { handleVerificationState(this, it) }
    }

    private val phoneLoadingObserverLazy: Lazy<Observer<Boolean>> = lazy {
        Observer<Boolean> { handlePhoneLoading(this, it) }
    }

    private val verificationLoadingObserverLazy: Lazy<Observer<Boolean>> = lazy {
        Observer<Boolean> { handleVerificationLoading(this, it) }
    }

    /**
     * Registers RequestPermission launchers, the READ_PHONE_NUMBERS one only on API 26+.
     * registerForActivityResult must run before the activity is STARTED, which holds because
     * initView is called from onCreate.
     */
    private fun BindPhoneActivity.registerPermissionLaunchers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phoneNumberLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) {
                this.onPhoneNumberPermissionResult(it)
            }
        }

        phoneStateLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            this.onPhonePermissionResult(it)
        }
    }

    /**
     * Sets up the window and initView first and attaches the observers last, so states written
     * during initView are delivered as soon as each observer is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d("log_express->BindPhoneActivity onCreate")
        isCustomStatusBar = true
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this, true)
        val params: WindowManager.LayoutParams = window.attributes
        // Cutout and side-mode settings are best-effort: a failure is logged, and the window
        // attributes are still written back afterwards.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        }.onFailure { t ->
            LogUtils.e("log_express->onCreate error:$t")
        }
        // The modified attributes object is assigned back to the window so the cutout mode takes
        // effect.
        window.attributes = params
        window.setBackgroundDrawable(null)
        initView()

        // observeForever ignores the lifecycle, so these observers stay attached until onDestroy
        // removes them.
        baseViewModel.phoneState.observeForever(phoneStateObserverLazy.value)
        baseViewModel.verificationIsError.observeForever(verificationStateObserverLazy.value)
        baseViewModel.isPhoneStateLoading.observeForever(phoneLoadingObserverLazy.value)
        baseViewModel.isVerificationLoading.observeForever(verificationLoadingObserverLazy.value)
    }

    override fun onDestroy() {
        AppLogger.info("BindPhoneActivity onDestroy")
        // Removal is needed because a ViewModel can outlive its activity; otherwise these
        // observers would keep reaching the views of a destroyed activity.
        baseViewModel.phoneState.removeObserver(phoneStateObserverLazy.value)
        baseViewModel.verificationIsError.removeObserver(verificationStateObserverLazy.value)
        baseViewModel.isPhoneStateLoading.removeObserver(phoneLoadingObserverLazy.value)
        baseViewModel.isVerificationLoading.removeObserver(verificationLoadingObserverLazy.value)
        super.onDestroy()
    }
}
