package com.hihonor.intelligent.feature.person.presentation.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.startActivitySafely
import java.util.Calendar
import unnamed.AboutLayoutBinding
import unnamed.AboutViewModel
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.SystemBarHelper
import unnamed.TextClickSpan
import unnamed.ToolbarHelper

class AboutActivity :
    MvvmBaseActivity<AboutLayoutBinding, AboutViewModel>(),
    View.OnClickListener {

    override fun getViewModelClass(): Class<AboutViewModel> = AboutViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun getVariableId(): Int = 7536640

    private var toolbar: Toolbar? = null
    private var fallbackToolbar: Toolbar? = null

    private var isRedDotOnDShown = false
    private var isRedDotOnSShown = false

    private var lastResumeTime: Long = 0

    private var currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Returns the root content view id as a one-element array.
     */
    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_about)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.updateStatusBar(this, true)

        // Clearing the window background leaves only the layout's own background to draw.
        window.setBackgroundDrawable(null)
        val params = window.attributes
        try {
            // This check holds only from P onward, so older devices keep their default cutout
            // behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        } catch (t: Throwable) {
            Logger.e(TAG, t)
        }
        // Written back after the try block, so the cutout change still reaches the window even
        // when the side-mode call throws and is only logged.
        window.attributes = params

        setupViews()
    }

    /**
     * On each orientation change, lays out the root view again and rotates the views to match.
     */
    override fun refreshUI(orientation: Int) {
        super.refreshUI(orientation)
        setLayout(binding.aboutLayoutRoot)
        setAllRotation(orientation)
    }

    /**
     * Passes every inset change on to the blur pattern, so the blurred area tracks the system
     * bars.
     */
    override fun onWindowInsetsChanged(navigationBarBottom: Int, insets: WindowInsets) {
        super.onWindowInsetsChanged(navigationBarBottom, insets)
        applyBlurPatternInsets(binding.hnAboutBlurPattern, insets)
    }

    @SuppressLint("StringFormatMatches")
    private fun setupViews() {
        binding.viewModel = viewModel
        // The version load fills the view model state, which the stop-service dialog and the email
        // entry read later.
        viewModel.loadAppVersion(this)

        initBlurPattern(binding.hnAboutBlurPattern)

        setupToolbar()
        binding.clickListener = this

        binding.tvCopyright.text = getString(R.string.copyright_label_new).format(currentYear)
        binding.tvFiling.text = createLinkedNoticeText()
        // LinkMovementMethod is needed for the click span in the notice text to receive taps.
        binding.tvFiling.movementMethod = LinkMovementMethod.getInstance()

        // Removes the bottom placeholder when no navigation bar exists, so the content is not
        // padded for a bar that isn't there.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            binding.navigationBarPlaceholder.visibility = View.GONE
        } else {
            binding.navigationBarPlaceholder.visibility = View.VISIBLE
        }
    }

    private fun setupToolbar() {
        // Both branches end the same way: the toolbar gets the card background color, becomes the
        // action bar and gets the scroll blur. Only how it is created differs.
        if (!DeviceConfig.isApiBelow33()) {
            toolbar = ToolbarHelper.createToolbar(this)
            binding.toolBarContainLayout.addView(toolbar)
            toolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setupToolbarBlur(it, binding.aboutScroll, binding.hnAboutBlurPattern, binding.hnAboutTopBlurPattern)
            }
        } else {
            fallbackToolbar = createLegacyToolbar(this)
            binding.toolBarContainLayout.addView(fallbackToolbar)
            fallbackToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setupToolbarBlur(it, binding.aboutScroll, binding.hnAboutBlurPattern, binding.hnAboutTopBlurPattern)
            }
        }
        // Runs after setActionBar in either branch; without a toolbar actionBar is null and these
        // calls do nothing.
        actionBar?.title = AppContext.globalContext.resources?.getString(com.hihonor.hiboard.R.string.about_title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_about, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.i(TAG, "onOptionsItemSelected")
        when (item.itemId) {
            android.R.id.home -> {
                // For the home item, the result is set before finish so the caller gets it.
                Logger.d(TAG, "==========" + item.itemId)
                setResultAndReturn()
                finish()
                return super.onOptionsItemSelected(item)
            }

            R.id.action_stop_service -> {
                // The app name is the first element of the view model state; before the state is
                // loaded it is null here.
                val appName = viewModel.state.value?.first
                val title = getString(R.string.stop_service_title)
                val content = getString(R.string.stop_service_dialog_content).format(appName)

                val dialog = DialogUtils.showYesNoDialog(
                    this,
                    title,
                    content,
                    R.string.return_back,
                    R.string.stop_service,
                    getColor(com.hihonor.hiboard.R.color.hwedittext_color_error),
                    object : DialogListener.YesNoDialogClickListener {
                        // Only the confirm button acts: it clears the data through the view model.
                        // Cancel just closes the dialog.
                        override fun performClick() {
                            viewModel.clearDataAndExit()
                        }

                        override fun performCancel() {
                        }
                    },
                    resources.getColor(com.hihonor.hiboard.R.color.magic_dialog_alert_button_text, null),
                )
                DialogUtils.showDialog(dialog)
                // Returning true marks the stop-service item as handled.
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back goes through setResultAndReturn too, so both ways out of the screen return the same
     * result.
     */
    override fun onBackPressed() {
        setResultAndReturn()
        super.onBackPressed()
    }

    /**
     * Returns result code 1 with extras that name this page, the same ids that trackPageLeave
     * uses.
     */
    private fun setResultAndReturn() {
        val resultIntent = Intent().apply {
            putExtra("sp_id", "H30")
            putExtra("sp_Name", "about")
        }
        setResult(1, resultIntent)
    }

    override fun onResume() {
        super.onResume()
        // The resume time is saved for onPause to measure the visit.
        lastResumeTime = System.currentTimeMillis()
        // Red dots are checked again on every resume, so a change made on another screen shows on
        // return.
        updateRedDots()
    }

    override fun onPause() {
        super.onPause()
        // Only report visits that lasted longer than one second.
        if (System.currentTimeMillis() - lastResumeTime > 1000L) {
            // Example: resumed at 10,000 ms and paused at 10,800 ms gives 800, so nothing is
            // reported; paused at 11,500 ms gives 1,500, so the event is sent.
            trackPageLeave()
        }
    }

    /**
     * Each title is handled on its own: its policy check decides between show and remove, and the
     * flag checks skip work already done.
     */
    private fun updateRedDots() {
        if (ClosePolicy.shouldShowRedDotOnD()) {
            showRedDotOnD()
        } else {
            removeRedDotFromD()
        }
        if (ClosePolicy.shouldShowRedDotOnS()) {
            showRedDotOnS()
        } else {
            removeRedDotFromS()
        }
    }

    private fun removeRedDotFromS() {
        if (!isRedDotOnSShown) {
            return
        }
        // Clearing all compound drawables and the padding undoes what showRedDotOnS set.
        binding.userPermissionTitle.setCompoundDrawablesRelative(null, null, null, null)
        binding.userPermissionTitle.compoundDrawablePadding = 0
        isRedDotOnSShown = false
    }

    private fun removeRedDotFromD() {
        if (!isRedDotOnDShown) {
            return
        }
        binding.privacyStatementTitle.setCompoundDrawablesRelative(null, null, null, null)
        binding.privacyStatementTitle.compoundDrawablePadding = 0
        isRedDotOnDShown = false
    }

    private fun showRedDotOnS() {
        if (isRedDotOnSShown) {
            return
        }
        val draw = ContextCompat.getDrawable(this, R.drawable.red_dot)
        // The dot is 6 dp square and 4 dp from the text; setCompoundDrawablesRelative needs these
        // bounds set first or the drawable has no size.
        draw?.setBounds(0, 0, DensityUtils.dp2px(6f), DensityUtils.dp2px(6f))
        // Relative placement puts the dot at the end of the text, so it sits on the left in
        // right-to-left layouts.
        binding.userPermissionTitle.setCompoundDrawablesRelative(null, null, draw, null)
        binding.userPermissionTitle.compoundDrawablePadding = DensityUtils.dp2px(4f)
        isRedDotOnSShown = true
    }

    private fun showRedDotOnD() {
        if (isRedDotOnDShown) {
            return
        }
        val draw = ContextCompat.getDrawable(this, R.drawable.red_dot)
        // The same 6 dp dot and 4 dp padding as the other title, put on the privacy statement
        // title.
        draw?.setBounds(0, 0, DensityUtils.dp2px(6f), DensityUtils.dp2px(6f))
        binding.privacyStatementTitle.setCompoundDrawablesRelative(null, null, draw, null)
        binding.privacyStatementTitle.compoundDrawablePadding = DensityUtils.dp2px(4f)
        isRedDotOnDShown = true
    }

    override fun onClick(v: View?) {
        // Taps filtered out as double clicks are dropped before any intent is built.
        if (DoubleClickUtils.isDoubleClick(v)) {
            return
        }
        // Only these four views open anything; createIntentForView would return an empty Intent
        // for other views, so they are filtered out here.
        if (v == binding.imageOpensourceLayout || v == binding.rytpermissionLayout ||
            v == binding.versionUpdateList || v == binding.runtimePermissionLayout
        ) {
            startActivitySafely(this, createIntentForView(v))
        }
    }

    /**
     * Builds the intent for the tapped view: an email intent for the first view, and explicit
     * activities in this package for the other three.
     */
    private fun createIntentForView(v: View?): Intent {
        val intent = Intent()
        when {
            v == binding.imageOpensourceLayout -> {
                Logger.d(TAG, "Email on Click")
                fillEmailIntent(intent)
            }

            v == binding.rytpermissionLayout -> {
                intent.component = ComponentName(
                    AppContext.globalContext.packageName,
                    "com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.OpenLicenseActivity",
                )
                // NEW_TASK is added because the package and class name come from the global
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            v == binding.versionUpdateList -> {
                intent.component = ComponentName(
                    AppContext.globalContext.packageName,
                    "com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.UserAgreementActivity",
                )
                // The two online-document screens get the same extra that marks an online launch.
                intent.putExtra("intent_flag", "intent_on_line_flag")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            v == binding.runtimePermissionLayout -> {
                intent.component = ComponentName(
                    AppContext.globalContext.packageName,
                    "com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacySummaryActivity",
                )
                intent.putExtra("intent_flag", "intent_on_line_flag")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return intent
    }

    private fun fillEmailIntent(intent: Intent) {
        // The email address is the third element of the view model state.
        val email = viewModel.state.value?.third
        intent.action = Intent.ACTION_SENDTO
        intent.type = "text/plain"
        try {
            // A known address becomes a mailto URI. With no address, the compose activity of an
            // installed mail app is targeted. If neither exists, the intent has only its action
            // and type.
            if (!email.isNullOrEmpty()) {
                intent.data = Uri.parse("mailto:$email")
            } else {
                val pkgName = findEmailPackageName(this)
                if (pkgName != null) {
                    intent.setClassName(pkgName, "com.android.email.activity.MessageCompose")
                }
            }
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Sends the page-leave event; the LinkedHashMap keeps the parameters in the order they are put
     * in.
     */
    private fun trackPageLeave() {
        val params = linkedMapOf<String, String>().apply {
            put("sp_id", "H10")
            put("sp_name", "personal_center")
            put("tp_id", "H30")
            put("tp_name", "about")
        }
        AnalyticsDelegate.trackEvent(0, "880501101", params)
    }

    private fun createLinkedNoticeText(): SpannableString {
        val regWebStr = getString(R.string.personal_information_case_number)
        // The notice format is given the case number string, so the full notice ends with that
        // number.
        val regNoticeStr = getString(R.string.personal_information_case_number_s).format(
            getString(R.string.personal_information_case_number),
        )
        val spannableString = SpannableString(regNoticeStr)

        Logger.d("regWebStr.length:" + regWebStr.length + ",regNoticeStr.length:" + regNoticeStr.length)

        // The case number sits at the end of the notice; make that tail clickable.
        spannableString.setSpan(
            object : TextClickSpan() {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    val url = Intent().apply {
                        data = Uri.parse(getString(R.string.personal_information_website_of_miit))
                        action = Intent.ACTION_VIEW
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivitySafely(this@AboutActivity, url)
                }
            },
            regNoticeStr.length - regWebStr.length,
            regNoticeStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
        // The blue color covers the same range as the click span, so exactly the clickable part
        // looks like a link.
        spannableString.setSpan(
            ForegroundColorSpan(this.getColor(com.hihonor.hiboard.R.color.magic_functional_blue)),
            regNoticeStr.length - regWebStr.length,
            regNoticeStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        return spannableString
    }

    /**
     * Logs a sensitive-info record first, then looks for the first mail package and then the
     * second; the first one installed wins, and null means neither is installed.
     */
    private fun findEmailPackageName(context: Context): String? {
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "\u8363\u8000\u8d1f\u4e00\u5c4f",
            "hiboard",
            "com.hihonor.hiboard",
            "getInstalledHwEmailPackageName",
            "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868",
            "",
        )
        if (HonorCardUtils.isExistOfApp(context, EMAIL_PACKAGE_NAME)) {
            return EMAIL_PACKAGE_NAME
        } else if (HonorCardUtils.isExistOfApp(context, EMAIL_ANDROID_PACKAGE_NAME)) {
            return EMAIL_ANDROID_PACKAGE_NAME
        }
        return null
    }

    companion object {
        private const val TAG = "AboutActivity"
        private const val EMAIL_PACKAGE_NAME = "com.hihonor.email"
        private const val EMAIL_ANDROID_PACKAGE_NAME = "com.android.email"
    }
}
