/*
 * Hosts the library home page's search bar: a FrameLayout that inflates its layout asynchronously,
 * binds it, then wires click listeners, the query listener, blur and accessibility styling, and
 * animation-state observers. Layout follows the device type from AndroidUtil3: setupView routes to
 * handlePhone, handleFoldScreen or handlePad, which set root padding through buildView or
 * rebuildForPhone. Tapping nullView opens the search detail through showSearchDetailView, which
 * raises the keyboard and plays a show AnimatorSet. The back layout reverses this through
 * hideSearchDetailView and a hide AnimatorSet whose listener hides the detail view. showAnimator
 * and hideAnimator are shared so each path can cancel or end the other, and binding stays null
 * until initView's inflate callback runs, so calls made earlier do nothing.
 */
package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.logicScreenWidth
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwsearchview.widget.HwSearchView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.BlurHelper
import unnamed.ButtonEventReporter
import unnamed.FolderViewModel
import unnamed.ColumnUtils
import unnamed.DialogManagerHolder
import unnamed.getScreenUsableHeight
import unnamed.EventTracker
import unnamed.LandingPageDimens
import unnamed.MainInterfaceManager
import unnamed.PageSlideAnimUtil
import unnamed.SearchAnimationHelper
import unnamed.SearchBarBindingBase
import unnamed.SearchDetailAnimatorProvider
import unnamed.SearchDetailHolder

/**
 * Every view access goes through binding with safe calls, so most methods are no-ops until
 * initView's asynchronous inflate has bound the layout. keyboardShown holds the last show or hide
 * result, or the detail view's expanded state after checkKeyboardStatus.
 */
@NBSInstrumented
class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "MODULE_MAIN_TAG"
        /**
         * Applies only to the show set; the hide set sets no duration, so its animators keep their
         * own.
         */
        private const val SHOW_ANIMATOR_DURATION = 300L
        /**
         * Index of the search view child whose horizontal padding onColumnChanged clears.
         */
        private const val FIRST_COLUMN_INDEX = 0
    }

    /**
     * Null until the inflate callback binds the layout.
     */
    private var binding: SearchBarBindingBase? = null
    /**
     * Each holds the most recent set. The show and hide paths cancel the other set before
     * starting, and updateSearchBarView ends whichever one is running.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    /**
     * Text field inside the HwSearchView, found by the library's search_src_text id; focus and the
     * soft keyboard are driven through it.
     */
    private var searchEditText: HwSearchView.HwSearchAutoComplete? = null
    /**
     * Set true by showKeyboard and false by hideKeyboard, and overwritten by checkKeyboardStatus
     * from the detail view's expanded state rather than from the input method manager.
     */
    private var keyboardShown = false
    /**
     * Supplies extra show and hide animators and the detail-showing check; assigned in initView
     * before inflation starts.
     */
    private var searchActions: SearchDetailAnimatorProvider? = null
    private var searchContainer: LinearLayout? = null
    /**
     * Resolved lazily from the application context on first use.
     */
    private val inputManager: InputMethodManager by lazy {
        AppGlobals.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Lazy, so one Observer instance is reused. When true is posted the tap target ends up
     * disabled, and when false is posted it ends up enabled.
     */
    val folderAnimationStateObserver by lazy {
        Observer<Boolean> { isFolderAnimating ->
            Logger.d("SearchBarView", "isFolderAnimating=$isFolderAnimating")
            setSearchBarViewCLickEnable(isFolderAnimating)
        }
    }
    /**
     * While an exit animation runs (true) the text field cannot take focus; it regains
     * focusability when false arrives, which HideAnimatorListener posts on end and on cancel.
     */
    val exitAnimationStateObserver by lazy {
        Observer<Boolean> { isExitAnimating ->
            Logger.d(
                "SearchBarView",
                "isFolderAnimating=$isExitAnimating"
            )
            setEditor(isExitAnimating.not())
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so both observers stay active until removed.
     * initView calls this once after each successful bind.
     */
    fun observeAnimationState() {
        LiveEventBus.get(
            "is_folder_animating",
            Boolean::class.java
        ).observeForever(folderAnimationStateObserver)
        LiveEventBus.get("is_exit_animating", Boolean::class.java)
            .observeForever(exitAnimationStateObserver)
    }

    /**
     * Synchronized on this view. Shows the setting layout fully opaque, then hands the usable
     * screen height to setSearchWidth, which defers the sizing to the search view's message queue.
     */
    @Synchronized
    fun initSearchViewState() {
        Logger.d(TAG, "initSetting")
        binding?.settingLayout?.visibility = VISIBLE
        binding?.settingLayout?.alpha = 1f
        val screenHeight = AppGlobals.context.getScreenUsableHeight()
        setSearchWidth(screenHeight)
    }

    /**
     * Inflates the layout off the main thread with this view as the parent for layout parameters.
     * The completion lambda runs on the main thread, and finally ensures callback gets the view
     * even when binding or setup throws.
     */
    fun initView(
        searchActions: SearchDetailAnimatorProvider,
        callback: (View) -> Unit
    ) {
        Logger.d(TAG, "SearchBarView initView")
        this.searchActions = searchActions
        // Built with the application context rather than this view's context.
        val asyncInflater = AsyncLayoutInflater(AppGlobals.context)
        asyncInflater.inflate(
            R.layout.magic_library_search_bar_view_layout,
            this
        ) { view, _, _ ->
            try {
                // Must come first: every step below reads its views through binding.
                binding = DataBindingUtil.bind(view)
                searchEditText =
                    binding?.searchView?.findViewById<HwSearchView.HwSearchAutoComplete>(
                        com.hihonor.uikit.hwsearchview.R.id.search_src_text
                    )
                // Forces a normal, non-bold style on the query text.
                searchEditText?.setTypeface(null, Typeface.NORMAL)
                Logger.d(TAG, "SearchBarView  bind view completed")
                // Order matters only in that all steps follow the bind. An exception in one step
                // skips the remaining steps but still reaches callback.
                bindClickListeners()
                setQueryListener()
                initViews()
                observeAnimationState()
            } catch (e: Exception) {
                Logger.d("SearchBarView inflate searchBar view exception")
                Logger.e("SearchBarView", e)
            } finally {
                callback(view)
            }
        }
    }

    /**
     * Corner radius is half the width. On a square view this gives a circle, e.g. 48x48 gives
     * radius 24.
     */
    class WidthRoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            val radius = view.width * 0.5f
            outline?.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    /**
     * Corner radius is half the height, giving pill-shaped ends on a wide view, e.g. 300x40 gives
     * radius 20.
     */
    class HeightRoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            val radius = view.height * 0.5f
            outline?.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    /**
     * Posted, so the helper runs on a later pass of the search view's message queue; nothing is
     * scheduled while binding is null.
     */
    fun setSearchWidth(width: Int) {
        binding?.searchView?.post {
            SearchAnimationHelper.initSettingView(binding, width, true)
        }
    }

    /**
     * Re-runs the device-type layout in rebuild mode, where the back layout's visibility decides
     * the branch.
     */
    fun rebuildView() {
        setupView(true)
    }

    /**
     * The same params object is later resized by hideResetSearchView, so clearing the margins here
     * must come first.
     */
    fun resetMargin(mParams: MarginLayoutParams) {
        mParams.marginStart = 0
        mParams.marginEnd = 0
        binding?.searchView?.layoutParams = mParams
    }

    /**
     * Only padding is applied; width is used just in the log. The notch allowance is added to both
     * sides only when the device has a notch and the caller passes isNotch, e.g. padding 40 with
     * notch 30 becomes 70 on each side.
     */
    fun buildView(width: Int, padding: Int, isNotch: Boolean = false) {
        var realPadding = padding
        var rightPadding = padding
        if (AndroidUtil3.isNotch() && isNotch) {
            realPadding += ColumnUtils.notch
            rightPadding += ColumnUtils.notch
        }
        Logger.d(
            "SearchBarView",
            "buildView: $width;$realPadding;$rightPadding"
        )
        binding?.root?.setPadding(realPadding, 0, rightPadding, 0)
        visibility = VISIBLE
    }

    /**
     * A null column ends the call; its values are otherwise only logged. The search view's first
     * child loses its horizontal padding and keeps its vertical padding.
     */
    fun onColumnChanged(column: FolderViewModel.ColumnInfo?) {
        column ?: return
        Logger.d(TAG, "column= $column searchView=${binding?.hashCode()}")
        binding?.searchView?.children
            ?.toList()
            ?.getOrNull(FIRST_COLUMN_INDEX)
            ?.apply {
                setPadding(0, paddingTop, 0, paddingBottom)
            }
    }

    /**
     * With the back layout visible (detail open) the search view gets a widthLarge start margin,
     * otherwise 0. offset and width are computed only for the log. The mutated params are
     * reassigned so the margin change takes effect.
     */
    fun rebuildForPhone() {
        Logger.d(TAG, "SearchBarView, phone rebuild")
        val params = binding?.searchView?.layoutParams as? MarginLayoutParams
        val width = AppGlobals.context.logicScreenWidth()
        val isBackVisible = binding?.backLayout?.visibility == VISIBLE
        val offset = if (isBackVisible) {
            LandingPageDimens.widthSmall
        } else {
            LandingPageDimens.buttonSize
        }
        val marginStart = if (isBackVisible) LandingPageDimens.widthLarge else 0
        params?.marginStart = marginStart
        Logger.d(
            TAG,
            "SearchBarView, width = $width, offset = $offset, marginStart = $marginStart"
        )
        binding?.root
            ?.apply {
                setPadding(
                    LandingPageDimens.paddingMedium,
                    0,
                    LandingPageDimens.paddingMedium,
                    0
                )
                searchContainer?.setPadding(0, 0, 0, 0)
                binding?.searchView?.apply {
                    layoutParams = params
                }
            } ?: Logger.i(TAG, "SearchBarView, search view or frame layout is null")
    }

    /**
     * The rebuild branch applies only while the back layout is showing. It pads by the search
     * margin and asks buildView for the notch allowance, and in landscape the notch is also taken
     * off the logged width. Otherwise the home single-column width is the padding, with no notch
     * allowance.
     */
    fun handleFoldScreen(isLand: Boolean, isRebuild: Boolean) {
        Logger.d(TAG, "SearchBarView, handleFoldScreen isLandscape:$isLand, isRebuild:$isRebuild")
        var padding: Int
        var screenWidth: Int
        if (isRebuild && binding?.backLayout?.visibility == VISIBLE) {
            padding = ColumnUtils.getSearchMargin()
            screenWidth = if (isLand) {
                ColumnUtils.getSearchColumnWidth8() -
                    ColumnUtils.notch -
                    LandingPageDimens.widthLarge
            } else {
                ColumnUtils.getSearchColumnWidth8() - LandingPageDimens.widthLarge
            }
            Logger.d(
                TAG,
                "SearchBarView, handleFoldScreen screenWidth:$screenWidth, padding:$padding"
            )
            buildView(screenWidth, padding, true)
            return
        }

        screenWidth = ColumnUtils.getHomeColumnWidth6()
        padding = ColumnUtils.getHomeSingleColumnWidth()
        Logger.d(TAG, "SearchBarView, handleFoldScreen screenWidth:$screenWidth, padding:$padding")
        buildView(screenWidth, padding)
    }

    /**
     * Same split as handleFoldScreen without notch handling. With the detail open, landscape pads
     * by one search column and portrait by a search card. On the home layout, landscape pads by a
     * double column and portrait by a card width.
     */
    fun handlePad(isLand: Boolean, isRebuild: Boolean) {
        Logger.d(TAG, "SearchBarView, handlePad isLandscape:$isLand, isRebuild:$isRebuild")
        var padding: Int
        var screenWidth: Int
        if (isRebuild && binding?.backLayout?.visibility == VISIBLE) {
            padding =
                if (isLand) ColumnUtils.getSearchSingleColumnWidth() else ColumnUtils.getSearchCardWidth()
            screenWidth = if (isLand) {
                ColumnUtils.getSearchColumnWidth10()
            } else {
                ColumnUtils.getSearchColumnWidth6() - LandingPageDimens.widthLarge
            }
            Logger.d(TAG, "SearchBarView, handlePad screenWidth:$screenWidth, padding:$padding")
            buildView(screenWidth, padding)
            return
        }
        padding = if (isLand) ColumnUtils.getHomeDoubleColumnWidth() else ColumnUtils.getHomeCardWidth()
        screenWidth = if (isLand) ColumnUtils.getHomeColumnWidth8() else ColumnUtils.getHomeHalfCardWidth()
        Logger.d(TAG, "SearchBarView, handlePad screenWidth:$screenWidth, padding:$padding")
        buildView(screenWidth, padding)
    }

    /**
     * Rebuild delegates to rebuildForPhone, which also adjusts the search view margin; initial
     * setup sets only root padding and visibility.
     */
    fun handlePhone(isRebuild: Boolean) {
        Logger.d(TAG, "SearchBarView, handlePhone isRebuild:$isRebuild")
        if (isRebuild) {
            rebuildForPhone()
        } else {
            binding
                ?.root
                ?.setPadding(
                    LandingPageDimens.paddingMedium,
                    0,
                    LandingPageDimens.paddingMedium,
                    0
                )
            visibility = VISIBLE
        }
    }

    /**
     * nullView opens the detail. It ignores double clicks, taps while the dialog manager reports
     * isDialogShowing(1) on standard equipment, and taps during a search animation. backLayout
     * closes the detail, settingLayout launches SettingActivity, and tapping the search view
     * itself only raises the keyboard.
     */
    fun bindClickListeners() {
        binding?.nullView?.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            if (AndroidUtil3.isStandardEquipment() &&
                DialogManagerHolder.getInstance().dialogManager.get().isDialogShowing(1)
            ) {
                return@setOnClickListener
            }
            // 动画过程中不响应搜索框点击
            if (SearchAnimationHelper.isAnimating()) {
                Logger.d(TAG, "SearchBarView click search bar, but isAnimating")
                return@setOnClickListener
            }
            Logger.d(TAG, "SearchBarView click search bar")
            // show search detail UI
            showSearchDetailView()
        }
        binding?.backLayout?.setOnClickListener {
            hideSearchDetailView()
        }
        binding?.settingLayout?.setOnClickListener {
            if (!DoubleClickUtils.isDoubleClick()) {
                // Reported before the launch attempt, so it is counted even if startActivity
                // throws.
                ButtonEventReporter.report("1")
                try {
                    val intent = Intent(context, SettingActivity::class.java)
                    // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK clears
                    // the task the activity starts in before it launches.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("SearchBarView", e)
                }
            }
        }
        binding?.searchView?.setOnClickListener {
            showKeyboard()
        }
    }

    fun setQueryListener() {
        // Each call installs a new listener that forwards every text change to the detail view.
        binding?.searchView?.setOnQueryTextListener(QueryTextListener())
    }

    /**
     * Treats the detail view's expanded state as the keyboard state.
     */
    fun checkKeyboardStatus() {
        keyboardShown = SearchDetailHolder.getInstance().searchDetailView
            .get().isExpanded()
        Logger.d(TAG, "SearchBarView imm controller checkBeyBoardStatus isSoftInputShow $keyboardShown")
    }

    /**
     * Clearing both flags stops the field from taking focus by touch or by key navigation.
     */
    private fun setEditor(enabled: Boolean) {
        searchEditText?.isFocusable = enabled
        searchEditText?.isFocusableInTouchMode = enabled
    }

    // Toggles the search bar's click target so it is the opposite of the given state
    private fun setSearchBarViewCLickEnable(enabled: Boolean) {
        binding?.nullView?.apply {
            Logger.d("SearchBarView", "searchView?.nullView?.isEnabled=$isEnabled")
            if (isEnabled == enabled) {
                this.isEnabled = enabled.not()
            }

        }
    }

    /**
     * Focus is re-enabled first because setEditor or hideKeyboard(false) may have turned it off,
     * and requestFocus does nothing on a non-focusable view. keyboardShown becomes true whatever
     * showSoftInput returns.
     */
    fun showKeyboard() {
        Logger.d(TAG, "SearchBarView, show keyboard")
        try {
            searchEditText?.isFocusable = true
            searchEditText?.isFocusableInTouchMode = true
            searchEditText?.requestFocus()
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
        }
        // Outside the try, so it still runs if focusing threw.
        inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED)
        keyboardShown = true
    }

    /**
     * Returns false without calling super, so drag events never reach the children and the bar
     * takes no part in drag and drop.
     */
    override fun dispatchDragEvent(event: DragEvent?): Boolean {
        Logger.d("SearchBarView", "dispatchDragEvent event.action= ${event?.action}")
        return false
    }

    /**
     * Changes go live to doSearch, with null mapped to an empty string. Submit does nothing more,
     * and both methods return true to mark the event handled.
     */
    class QueryTextListener : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String?): Boolean {
            Logger.d("SearchBarView", "onQueryTextChange:$query")
            SearchDetailHolder.getInstance().searchDetailView.get().doSearch(query ?: "")
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            Logger.d("SearchBarView", "onQueryTextSubmit:$query")
            return true
        }

    }

    /**
     * Clears focus from the field and the search view, then hides the soft input using the field's
     * window token. Focusability is set from the argument: the default true leaves the field
     * focusable, and false blocks focus until showKeyboard or the exit observer re-enables it.
     */
    fun hideKeyboard(isFocusableInTouchMode: Boolean = true) {
        Logger.d(TAG,"SearchBarView, searchBarView hideKeyBoard;isFocusableInTouchMode=$isFocusableInTouchMode")
        if (searchEditText?.hasFocus() == true) {
            searchEditText?.clearFocus()
        }
        binding?.searchView?.clearFocus()
        inputManager.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        keyboardShown = false
        setEditor(isFocusableInTouchMode)
    }

    /**
     * Returns the keyboard state as read by checkKeyboardStatus and hides the keyboard only when
     * that state is true.
     */
    fun hideKeyboardWithResult(): Boolean {
        checkKeyboardStatus()
        Logger.d(TAG, "SearchBarView imm controller hideKeyboardWithResult $keyboardShown")
        return (keyboardShown).also {
            if (it) hideKeyboard()
            Logger.d("SearchBarView hideKeyboard result=$it")
        }
    }

    /**
     * Posts false to is_exit_animating on both end and cancel, which re-enables the text field
     * through exitAnimationStateObserver. Android calls onAnimationEnd after onAnimationCancel, so
     * a cancelled set posts false twice, and isCanceled makes it skip hiding the detail view.
     */
    class HideAnimatorListener : Animator.AnimatorListener {

        /**
         * Each hide set gets a fresh listener, so a cancel never carries over to the next hide.
         */
        private var isCanceled = false

        override fun onAnimationStart(animation: Animator) {
            Logger.d(TAG, "SearchBarView, hideSearchDetailAnimator onAnimationStart")
        }

        override fun onAnimationRepeat(animation: Animator) {
            Logger.d(TAG, "SearchBarView, hideSearchDetailAnimator onAnimationRepeat")
        }

        override fun onAnimationEnd(animation: Animator) {
            Logger.d(TAG, "SearchBarView, hideSearchDetailAnimator onAnimationEnd")
            LiveEventBus.get("is_exit_animating", Boolean::class.java).post(false)
            if (isCanceled) {
                return
            }
            SearchDetailHolder.getInstance().searchDetailView.get().hide()
        }

        override fun onAnimationCancel(animation: Animator) {
            isCanceled = true
            LiveEventBus.get("is_exit_animating", Boolean::class.java).post(false)
            Logger.d(TAG, "SearchBarView, hideSearchDetailAnimator onAnimationCancel")
        }
    }

    /**
     * Restores the home-state bar. The search view width is the screen width minus padding on both
     * sides minus widthLarge, e.g. 1080 - 2*48 - 120 = 864. In RTL the end margin becomes
     * widthLarge instead of the 0 set by resetMargin.
     */
    fun hideResetSearchView(lp: MarginLayoutParams, padding: Int) {
        val width = ColumnUtils.getScreenWidth()
        Logger.d(TAG, "SearchBarView hideResetSearchView width=$width")
        binding?.settingLayout?.visibility = VISIBLE
        binding?.settingLayout?.alpha = 1f
        if (isRTL()) {
            lp.marginEnd = LandingPageDimens.widthLarge
        }
        lp.width = width - padding * 2 - LandingPageDimens.widthLarge
        binding?.searchView?.layoutParams = lp
    }

    // Equipment type codes: 0/17 phone, 34/51 fold screen, 68/85 pad (second of each pair is landscape)
    private fun setupView(isRebuild: Boolean) {
        // Read on every call, so a change of posture or device mode is picked up on the next
        // rebuild.
        val equipmentType = AndroidUtil3.getEquipmentInfo().type
        Logger.d(
            TAG,
            "SearchBarView setupView equipmentType:$equipmentType, isRebuild:$isRebuild"
        )
        when (equipmentType) {
            0,
            17 -> handlePhone(isRebuild)
            34 -> handleFoldScreen(
                false,
                isRebuild
            )
            51 -> handleFoldScreen(
                true,
                isRebuild
            )

            68 -> handlePad(false, isRebuild)
            85 -> handlePad(true, isRebuild)
            else -> handlePhone(isRebuild)
        }
    }

    /**
     * Non-rebuild mode, so the back layout's visibility is ignored.
     */
    fun setupInitialView() {
        setupView(false)
    }

    /**
     * A running show set makes repeat calls no-ops, and a running hide set is cancelled so the two
     * never overlap. The helper's animators and the caller's extra ones play together. The set's
     * 300 ms duration is applied to every child, replacing their own.
     */
    fun showSearchDetailAnimator(extraAnimators: List<Animator>?) {
        if (showAnimator?.isRunning == true) {
            Logger.d(TAG, "SearchBarView, showSearchDetailAnimator is running")
            return
        }
        hideAnimator?.cancel()
        binding?.let {
            val list = SearchAnimationHelper.createShowAnimators(it, true).toMutableList()
            extraAnimators?.let { animators ->
                list.addAll(animators)
            }
            showAnimator = AnimatorSet().apply {
                duration = SHOW_ANIMATOR_DURATION
                playTogether(list)
                start()
            }
        }
    }

    /**
     * Builds an ordered map of event attributes and passes it to EventTracker with the event id;
     * showSearchDetailView calls this on each open that passes the gate.
     */
    fun trackSearchBarClick() {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = "A00"
        map["btn_name"] = "search_box"
        map["btn_event"] = "1"
        Logger.d(TAG, "SearchBarView trackSearchBarClick map=$map")
        EventTracker.trackEvent(0, "887801010002", map)
    }

    /**
     * A running animation is jumped to its end state and the bar's visibility forced to match it:
     * after show the back layout is visible, after hide the tap target. Ending the hide set also
     * runs HideAnimatorListener.onAnimationEnd, which hides the detail view. The layout is then
     * rebuilt and the width re-applied.
     */
    fun updateSearchBarView(screenWidth: Int) {
        Logger.d(TAG, "SearchBarView updateSearchBarView screenWidth:$screenWidth")
        if (showAnimator?.isRunning == true) {
            Logger.d(TAG, "SearchBarView, showAnimation is running")
            showAnimator?.end()
            switchSearchBarVisibility(false)
        } else if (hideAnimator?.isRunning == true) {
            Logger.d(TAG, "SearchBarView, hideAnimation is running")
            hideAnimator?.end()
            switchSearchBarVisibility(true)
        }
        rebuildView()
        setSearchWidth(screenWidth)
    }

    /**
     * Clears the query without submitting, drops the keyboard, collects extra hide animators from
     * searchActions, and collapses the detail view before animating the bar back.
     */
    fun hideSearchDetailView() {
        Logger.d("SearchBarView", "hideSearchDetailView hideKeyBoard")
        binding?.searchView?.setQuery("", false)
        hideKeyboard()
        val list = searchActions?.onHideSearchDetail()
        SearchDetailHolder.getInstance().searchDetailView.get().collapse()
        hideSearchDetailAnimator(list)
    }

    /**
     * Same teardown without animation: searchActions gets false, and the bar is reset
     * synchronously by hideSearchBarWithoutAnimation.
     */
    fun hideSearchDetailViewWithoutAnimation() {
        Logger.d("SearchBarView", "hideSearchDetailViewWithoutAnimation hideKeyBoard")
        hideKeyboard()
        searchActions?.onHideSearchDetail(false)
        binding?.searchView?.setQuery("", false)
        hideSearchBarWithoutAnimation()
    }

    /**
     * Both sets are cancelled first so no animator changes the reset state afterwards. Cancelling
     * a hide set also posts false through its listener.
     */
    fun hideSearchBarWithoutAnimation() {
        showAnimator?.cancel()

        hideAnimator?.cancel()
        val mParams = binding?.searchView?.layoutParams as MarginLayoutParams
        // Refreshes column sizes before the ColumnUtils getters below read them.
        ColumnUtils.updateHomeColumn()
        val equipmentType = AndroidUtil3.getEquipmentInfo().type
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchBarView setupView hideSearchBarWithoutAnimation:$equipmentType"
        )
        // Fold and pad types set the root padding and reuse the same value for the width
        // calculation. Other types leave the root padding as is and use paddingMedium only for the
        // width.
        val padding = when (equipmentType) {
            34 -> {
                val paddingTmp = ColumnUtils.getHomeSingleColumnWidth()
                binding
                    ?.root
                    ?.setPadding(paddingTmp, 0, paddingTmp, 0)
                paddingTmp
            }
            51 -> {
                val paddingTmp = ColumnUtils.getHomeSingleColumnWidth()
                binding
                    ?.root
                    ?.setPadding(paddingTmp, 0, paddingTmp, 0)
                paddingTmp
            }
            68 -> {
                val paddingTmp = ColumnUtils.getHomeCardWidth()
                binding
                    ?.root
                    ?.setPadding(paddingTmp, 0, paddingTmp, 0)
                paddingTmp
            }
            85 -> {
                val paddingTmp = ColumnUtils.getHomeDoubleColumnWidth()
                binding
                    ?.root
                    ?.setPadding(paddingTmp, 0, paddingTmp, 0)
                paddingTmp
            }
            else -> {
                LandingPageDimens.paddingMedium
            }
        }
        Logger.d(TAG, "SearchBarView, hideSearchBarWithoutAnimation padding:$padding")
        // Margins are cleared before hideResetSearchView may set the RTL end margin on the same
        // params.
        resetMargin(mParams)
        switchSearchBarVisibility(true)
        hideResetSearchView(mParams, padding)
    }

    /**
     * Mirror of showSearchDetailAnimator: a running hide makes the call a no-op, and a running
     * show is cancelled. No duration is set, so each child keeps its own. The listener hides the
     * detail view only if the set ends without being cancelled.
     */
    fun hideSearchDetailAnimator(extraAnimators: List<Animator>?) {
        if (hideAnimator?.isRunning == true) {
            Logger.d(TAG, "SearchBarView, hideSearchDetailAnimator is running")
            return
        }
        showAnimator?.cancel()
        binding?.let {
            val list = SearchAnimationHelper.createHideAnimators(it, true).toMutableList()
            extraAnimators?.let { animators ->
                list.addAll(animators)
            }
            hideAnimator = AnimatorSet().apply {
                playTogether(list)
                start()
                addListener(HideAnimatorListener())
            }
        }
    }

    /**
     * After the gate: the keyboard is raised, the click is tracked, and the tap target is hidden
     * so it cannot be hit again during the show animation.
     */
    fun showSearchDetailView() {
        if (!canShowSearchDetail()) {
            return
        }
        showKeyboard()
        trackSearchBarClick()
        binding?.nullView?.visibility = GONE
        showSearchDetailAnimator(searchActions?.getShowAnimators())
    }

    /**
     * true is the home state: back layout hidden, tap target visible and enabled. false is the
     * detail state, the reverse.
     */
    fun switchSearchBarVisibility(show: Boolean) {
        binding?.run {
            if (show) {
                backLayout.visibility = GONE
                nullView.visibility = VISIBLE
                nullView.isEnabled = true
            } else {
                backLayout.visibility = VISIBLE
                nullView.visibility = GONE
                nullView.isEnabled = false
            }
        }
    }

    /**
     * Refused while the main interface reports visible. Otherwise allowed only when searchActions
     * reports the detail as showing, so a null searchActions refuses.
     */
    fun canShowSearchDetail(): Boolean {
        if (MainInterfaceManager.getInstance().getMainInterface().get().isVisible) {
            Logger.e("SearchBarView", "during animating, ignore click search")
            return false
        }
        if (searchActions?.isSearchDetailShowing() == true) {
            return true
        }
        Logger.d(TAG, "SearchBarView, searchDetailIsLoadReady false")
        return false
    }

    /**
     * Runs once after binding: initial sizing, an auto-mirrored search icon for RTL, optional
     * blur, accessibility labels, then the first device-type layout.
     */
    fun initViews() {
        Logger.d(TAG, "SearchBarView search view inflate done")
        initSearchViewState()
        val drawable = binding?.searchIcon?.drawable
        drawable?.isAutoMirrored = true
        // Blur styling applies only with real-time blur support and animType 0. The dark default
        // colour is the fill, and outline clipping limits the blurred area to the icon's rounded
        // shape and the edit frame's pill.
        if (BlurHelper.isRealTimeBlurSupported() && PageSlideAnimUtil.animType == 0) {
            Logger.d(TAG, "SearchBarView search view setSearchViewBlurEnable")
            binding?.searchIcon?.apply {
                setBackgroundColor(
                    this@SearchBarView.context.getColor(
                        com.hihonor.uikit.hwresources.R.color.magic_button_default_dark
                    )
                )
                outlineProvider = WidthRoundOutlineProvider()
                clipToOutline = true
                BlurHelper.applyBlurLevel(this, "BLUR_LEVEL_4", true)
            }
            binding?.searchView?.run {
                findViewById<LinearLayout>(com.hihonor.uikit.hwsearchview.R.id.search_edit_frame).apply {
                    outlineProvider = HeightRoundOutlineProvider()
                    clipToOutline = true
                    BlurHelper.applyBlurLevel(this, "BLUR_LEVEL_4", true)
                    setBackgroundColor(
                        this@SearchBarView.context.getColor(
                            com.hihonor.uikit.hwresources.R.color.magic_button_default_dark
                        )
                    )
                }
            }
        }
        // The close, back and setting controls are each announced as a button with a localized
        // label. The super call fills in the default node info before the overrides.
        binding?.searchView?.findViewById<ImageView>(com.hihonor.uikit.hwsearchview.R.id.search_close_btn)?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = Button::class.java.name
                    info.contentDescription =
                        resources.getString(R.string.magic_library_clear_input_button)
                }
            })
        }
        binding?.backLayout?.let {
            ViewCompat.setAccessibilityDelegate(
                it,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.className = Button::class.java.name
                        info.contentDescription =
                            resources.getString(R.string.magic_library_return_to_library_home_page)
                    }
                }
            )
        }
        binding?.settingLayout?.let {
            ViewCompat.setAccessibilityDelegate(it, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = Button::class.java.name
                    info.contentDescription = resources.getString(R.string.magic_library_setting)
                }
            })
        }
        // Columns are refreshed before setupInitialView reads them.
        ColumnUtils.updateHomeColumn()
        setupInitialView()
    }
}
