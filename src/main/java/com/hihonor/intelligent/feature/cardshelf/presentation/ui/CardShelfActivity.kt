/*
 * Hosts the card shelf page, a toolbar above a notice list that a shared card service view builds.
 * onCreate fixes the orientation, sets up the window, asks that service view for the list, adds
 * the toolbar and then observes orientation changes. Each lifecycle callback is forwarded to the
 * same service view and to the shelf source. Orientation is shared through the view model's
 * LiveData: onConfigurationChanged writes it, and the observer stores it and passes it on to the
 * notice view.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_card_shelf.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.feature.cardshelf.presentation.model.CardShelfViewModel
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import unnamed.ActivityCardShelfBinding
import unnamed.AndroidUtil2
import unnamed.CardShelfModule2
import com.hihonor.servicecore.utils.HnFrameworkUtils
import unnamed.ResourceIdResolver
import unnamed.ToolbarHelper

/**
 * Card shelf page
 */
class CardShelfActivity :
    MvvmBaseActivity<ActivityCardShelfBinding, CardShelfViewModel>() {

    private var recyclerView: HwRecyclerView? = null
    /**
     * Holds the last inset value given to the notice padding. It starts from the navigation bar
     * height, so an inset equal to that height causes no padding update.
     */
    private var cachedOrientation = AndroidUtil2.getNavigationBarHeight()
    /**
     * The direction handed to the notice view when it is created; the orientation observer
     * overwrites it later.
     */
    private var screenDirection = Configuration.ORIENTATION_PORTRAIT
    private var dataEmptyListener: ((Boolean) -> Unit)? = null

    override fun getVariableId(): Int = 6881281

    override fun getLayoutId(): Int = R.layout.activity_card_shelf

    override fun getContentViewIds(): IntArray {
        return intArrayOf()
    }

    override fun getViewModelClass(): Class<CardShelfViewModel> {
        return CardShelfViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tablets and fully unfolded foldables follow the orientation of the activity behind them;
        // all other devices are locked to portrait. This is set before super.onCreate runs.
        requestedOrientation =
            if (DeviceUtils.isTablet() || DeviceUtils.isFoldingScreenFull())
                ActivityInfo.SCREEN_ORIENTATION_BEHIND
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // On the same large-screen devices the current direction is read from the screen;
        // otherwise the portrait constant is used.
        screenDirection =
            if (DeviceUtils.isTablet() || DeviceUtils.isFoldingScreenFull()) this.screenDirection()
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setupWindow()

        val frameLayout = binding.root.findViewById<FrameLayout>(R.id.launch_frame)
        val lifecycleOwner = binding.getLifecycleOwner()
        // The list is only built when the binding has a lifecycle owner. Without one, recyclerView
        // stays null and setupActionBar adds no toolbar blur.
        if (lifecycleOwner != null) {
            val noticeController = CardShelfModule2.getCardServiceView2()
            recyclerView = noticeController?.createNoticeView(
                this,
                lifecycleOwner,
                frameLayout,
                screenDirection
            ) as? HwRecyclerView
        }
        // This must run after the list is created so the toolbar blur can attach to it.
        setupActionBar()
        // Each orientation value from onConfigurationChanged is stored here and pushed to the
        // notice view.
        viewModel.orientationLiveData().observe(this) { newState ->
            Logger.d("CardShelfActivity,screenDirection changed $newState")
            screenDirection = newState
            CardShelfModule2.getCardServiceView2()?.setNoticeState(newState)
        }
        dataEmptyListener?.let { CardShelfModule2.getCardServiceView2()?.setDataIsEmptyChangedListener(it) }
    }

    fun setupWindow() {
        window.setBackgroundDrawable(null)

        BarUtils.updateStatusBar(this, true)
        window.navigationBarColor =
            ContextCompat.getColor(this, com.hihonor.hiboard.R.color.magic_color_bg_cardview)

        // The attributes are edited and then assigned back at the end so the window applies the
        // changes.
        val windowLayoutParams = window.attributes
        try {
            // Cutout mode is only applied from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowLayoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            HnFrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (ignore: Throwable) {
            Logger.e("CardShelfActivity", ignore)
        }
        window.attributes = windowLayoutParams
    }

    fun setupActionBar() {
        val toolBar = ToolbarHelper.createToolbar(this)
        binding.toolbarContainer.addView(toolBar)
        toolBar.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
        setActionBar(toolBar)
        recyclerView?.let {
            setupToolbarBlur(toolBar, it, binding.background)
        }
        actionBar?.title = resources.getString(com.hihonor.hiboard.R.string.featured_services)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setHomeButtonEnabled(true)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so the close animations replace the default transition.
        overridePendingTransition(
            ResourceIdResolver.getActivityCloseEnterAnim(),
            ResourceIdResolver.getActivityCloseExitAnim()
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the orientation value is published; the observer in onCreate does the rest.
        viewModel.orientationLiveData().value = newConfig.orientation
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("CardShelfActivity,onDestroy")
        // Both the service view and the shelf source are released when the page goes away.
        CardShelfModule2.getCardServiceView2()?.onDestroy()
        CardShelfModule2.shelfSource?.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("CardShelfActivity,onNewIntent")
        // A re-launched page resets the shelf selection and clears any shown notice.
        CardShelfModule2.shelfSource?.selectCard("")
        CardShelfModule2.getCardServiceView2()?.clearNotice()
    }

    override fun onPause() {
        super.onPause()
        CardShelfModule2.getCardServiceView2()?.onPause()
        CardShelfModule2.shelfSource?.pause()
    }

    override fun onResume() {
        super.onResume()
        CardShelfModule2.getCardServiceView2()?.onResume()
        CardShelfModule2.shelfSource?.removeCard("")
    }

    override fun onStop() {
        super.onStop()
        CardShelfModule2.getCardServiceView2()?.onStop()
    }

    override fun onWindowInsetsChanged(y: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(y, windowInsets)
        // The notice padding is only pushed when the value changes. For example, with a cached 0
        // and y of 120 the padding becomes 120, and a second call with 120 does nothing.
        if (cachedOrientation != y) {
            cachedOrientation = y
            updateNoticePadding(y)
        }
        // The background recomputes its padding on every insets change, whether or not y changed.
        binding.background.computeAroundPadding(windowInsets)
    }

    fun updateNoticePadding(y: Int) {
        CardShelfModule2.getCardServiceView2()?.setNoticeViewPadding(y)
    }

    companion object
}
