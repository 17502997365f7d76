/*
 * Runs the fast-app search screen. Text typed in the search view goes into viewModel.keyword, and
 * the view model's results drive a grid adapter and a state view; each result's add action goes
 * through AddAppCallback. The layout is sized by device class at creation and again on every
 * configuration change, and the grid span comes from FastAppHelper. The handlers share two flags:
 * emptyStateLiveData decides which path onBackPressed takes, and isBackEventSent makes sure the
 * back event is posted on LiveEventBus at most once and tells onStop whether to post a stop event.
 * onCreate registers the shared-element callback and requests window features before
 * super.onCreate.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import androidx.recyclerview.widget.CustomGridLayoutManager
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.SharedElementCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.screenHeight
import com.hihonor.servicecore.utils.extension.screenWidth
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import kotlinx.coroutines.launch
import unnamed.AndroidUtil2
import unnamed.CardData
import unnamed.DeviceConfig
import unnamed.FastAppHelper
import unnamed.FastAppSearchBinding
import unnamed.FastAppSearchResultAdapter
import unnamed.FastAppSearchViewModel
import unnamed.InputEventListener
import unnamed.ItemClickListener
import unnamed.KeyboardHeightObserver
import unnamed.RecyclerViewExposureHelper
import unnamed.SystemBarHelper

@SuppressLint("NotifyDataSetChanged")
class FastAppSearchActivity : MvvmBaseActivity<FastAppSearchBinding, FastAppSearchViewModel>(),
    View.OnClickListener {
    override fun getViewModelClass(): Class<FastAppSearchViewModel> = FastAppSearchViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_fastapp_search

    override fun getVariableId(): Int = 10

    /**
     * Created by initViews. It is paused in onPause and when the text is cleared, and started
     * again in every onResume.
     */
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null
    /**
     * True while the search text is empty. onTextChanged pauses the helper when the text becomes
     * empty, and this flag keeps onPause from pausing it a second time.
     */
    private var isEmptyInput = false

    /**
     * Bound to the layout through setEmptyState. While it is false, onBackPressed leaves the
     * screen at once; while it is true, back first dismisses the keyboard or clears the keyword.
     * It is recomputed on every keyword or result change and forced to true when the network is
     * lost.
     */
    private val emptyStateLiveData = MutableLiveData(false)
    private val searchViewListener = object : InputEventListener {
        override fun onTypeChanged(flipperSelect: Int) {
            Logger.d(TAG, "onFlipperSelect")
        }

        override fun onInputChanged(
            content: String?,
            leftButtonClick: String?,
            view: View?,
            event: CharSequence?
        ) {
            Logger.d(TAG, "onSearch")
            // Submitting input runs the search in the view model; it does not read content here.
            viewModel.handleSearch()
        }

        override fun onStateChanged(state: Boolean) {
            // On activation, the cursor moves to the end of any existing text before the keyboard
            // opens.
            if (state) {
                binding.searchView.getEditText()?.setSelection(
                    binding.searchView.getEditText()?.text.toString().length
                )
                showKeyBoard()
            }
        }

        override fun onTextChanged(text: CharSequence?, left: Int, top: Int, start: Int) {
            Logger.d(TAG, "onTextChanged  content = $text")
            val state = text.isNullOrEmpty() || text.isEmpty()
            if (text.isNullOrEmpty() || text.isEmpty()) {
                // Pauses only on the change from non-empty to empty text, so repeated empty
                // callbacks do not pause again.
                if (!isEmptyInput) {
                    exposureHelper?.pause()
                }
            }
            isEmptyInput = state
            // The keyword observer writes the value back into the field only when it differs, so
            // text typed here is not set into the field again.
            if (viewModel.keyword.value != text) {
                viewModel.keyword.value = text?.toString()
            }

        }
    }

    /**
     * Starts with FastAppHelper.getFastAppCount() spans, and adjustLayout resets that count on
     * each layout pass. The lazy initializer does no locking and is reached only from lifecycle
     * callbacks.
     */
    private val layoutManager: CustomGridLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        CustomGridLayoutManager(
            this,
            FastAppHelper.getFastAppCount()
        )
    }

    /**
     * Each item's add action runs AddAppCallback, which adds the service through this activity's
     * view model.
     */
    private val adapter: FastAppSearchResultAdapter by lazy(LazyThreadSafetyMode.NONE) {
        FastAppSearchResultAdapter(AddAppCallback(this))
    }

    private val noticeClickListener = object : ItemClickListener {
        override fun onClick(v: View, position: Int, index: Int) {
            if (isSoftKeyboardShowing()) {
                hideKeyBoard()
            }
            // Option index 2 with a valid position opens wireless settings; any other click only
            // dismisses the keyboard.
            if (index == 2 && position >= 0) {
                AndroidUtil2.openWirelessSettings(this@FastAppSearchActivity)
            }
        }
    }

    /**
     * Set the first time a back event is posted, so later exits and onStop do not post it again.
     */
    private var isBackEventSent = false

    /**
     * Compares the bottom of the visible frame with the decor height. For example, a 2400 px decor
     * gives a threshold of about 1600: a visible bottom of 1400 counts as keyboard showing, and
     * 1700 does not.
     */
    private fun isSoftKeyboardShowing(): Boolean {
        val contentHeight = window.decorView.height.toFloat()
        val bounds = Rect()
        window.decorView.getWindowVisibleDisplayFrame(bounds)
        val isShowing: Boolean
        // The keyboard is considered visible when it covers more than a third of the window
        isShowing = (contentHeight * 0.6666667f) > bounds.bottom
        return isShowing
    }

    /**
     * The ExposureListener reports an item only when it leaves exposure.
     */
    private fun initExposureHelper(listView: RecyclerView) {
        exposureHelper = RecyclerViewExposureHelper(
            listView,
            exposureStateChangeListener = ExposureListener(),
            useViewTreeTraversal = true
        )
    }

    /**
     * Does nothing when the search view has no edit text.
     */
    private fun showKeyBoard() {
        binding.searchView.getEditText()?.let {
            it.isFocusable
            it.isFocusableInTouchMode
            it.requestFocus()
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(it, 0)
            lifecycleScope.launch {
                binding.searchView.setCursorVisible(true)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            Logger.d(TAG, "listen onBackPressed by dispatchKeyEvent")
            onBackPressed()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Reports the shared-element enter transition on the search event channel.
     */
    private val enterTransitionCallback: SharedElementCallback = object : SharedElementCallback() {
        override fun onSharedElementEnd(
            sharedElementNames: List<String>?,
            sharedElements: List<View>?,
            sharedElementSnapshots: List<View>?
        ) {
            super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
            Logger.d(TAG, "EnterSharedElementCallback onSharedElementEnd ")
            // Posted each time the enter transition ends, whatever the protocol state.
            LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java)
                .post(EVENT_FAST_APP_SEARCH_ACTION_TRANSITION_END)
        }

        override fun onSharedElementStart(
            sharedElementNames: List<String>?, sharedElements: List<View>?,
            sharedElementSnapshots: List<View>?
        ) {
            super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots)
            Logger.d(TAG, "EnterSharedElementCallback onSharedElementStart ")
            // Runs only while the agreed value is exactly false, and a null value does not match.
            // It fades in the container, posts the start event, and then records the agreement.
            if (viewModel.protocolAgreedLiveData.value == false) {
                fadeInView()
                LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java)
                    .post(EVENT_FAST_APP_SEARCH_ACTION_TRANSITION_START)
                viewModel.setProtocolAgreed(true)
            }
        }
    }

    private fun fadeInView() {
        // Fades from transparent to opaque over 550 ms, speeding up as it goes.
        val animator = ObjectAnimator.ofFloat(binding.fadeInContainer, "alpha", 0f, 1f)
        animator.duration = 550
        animator.interpolator = AccelerateInterpolator()
        animator.start()
    }

    /**
     * Non-empty results give state 0. Null results with network also give 0. Null or empty results
     * without network give 2. An empty list with network gives 5, which initViews maps to the
     * empty-search card.
     */
    private fun updateStateView() {
        val currentList = viewModel.searchResultsLiveData.value
        val isEmpty = currentList.isNullOrEmpty()
        if ((!isEmpty || currentList == null) && NetworkStateManager.isNetworkAvailable()) {
            binding.stateView.setState(0)
            return
        }
        if (!isEmpty && !NetworkStateManager.isNetworkAvailable()) {
            binding.stateView.setState(0)
            return
        }
        if (isEmpty && !NetworkStateManager.isNetworkAvailable()) {
            binding.stateView.setState(2)
        }
        if (isEmpty && NetworkStateManager.isNetworkAvailable()) {
            binding.stateView.setState(5)
        }
    }

    /**
     * Only the first matching check is used: pad, then pad mode, then state three, otherwise the
     * default. Span count and search direction are reset after every branch.
     */
    private fun adjustLayout() {
        when {
            DeviceUtils.isPad() -> adjustPadLayout()
            DeviceConfig.isPadModeMatch() -> adjustFoldLayout()
            AndroidUtil2.isStateThree() -> adjustStateThreeLayout()
            else -> adjustDefaultLayout()
        }
        layoutManager.setSpanCount(FastAppHelper.getFastAppCount())
        binding.searchView.setRtL(isRTL())
    }

    private fun adjustPadLayout() {
        // Content width is eight columns in landscape or six in portrait, plus 24 dp. For example,
        // a 1600 px screen with arch 1000 gives 300 px side padding.
        val arch =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnWidthOf(8) + this.dp2px(24F)
            } else {
                columnWidthOf(6) + this.dp2px(24F)
            }
        binding.titleBar.setPaddingRelative(
            this.dp2px(12f), SystemBarHelper.getStatusBarHeight(),
            (this.screenWidth - arch) / 2, 0
        )
        val layoutParams = binding.searchView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = arch
        // adjustLayout runs again on configuration changes, so this undoes the END_OF rule that
        // the default and state-three layouts add.
        layoutParams.removeRule(RelativeLayout.END_OF)

        // Equal side padding centers the content, and the title bar's end padding uses the same
        // value so both edges line up.
        val padding = (this.screenWidth - arch) / 2
        binding.contentLayout.setPadding(
            padding,
            0,
            padding,
            navigationBarHeight
        )
    }

    private fun adjustDefaultLayout() {
        // Phone layout: the search view fills the space after the back icon, and content has 12 dp
        // side margins.
        binding.titleBar.setPaddingRelative(
            dp2px(12f), SystemBarHelper.getStatusBarHeight(), dp2px(24f), 0
        )
        val layoutParams = binding.searchView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.addRule(RelativeLayout.END_OF, R.id.iv_back)
        binding.contentLayout.setPadding(
            dp2px(12f),
            0,
            dp2px(12f),
            navigationBarHeight
        )
    }

    private fun adjustStateThreeLayout() {
        // Same shape as the default layout, with wider 20 dp and 32 dp margins.
        binding.titleBar.setPaddingRelative(
            dp2px(20f), SystemBarHelper.getStatusBarHeight(), dp2px(32f), 0
        )
        val layoutParams = binding.searchView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.addRule(RelativeLayout.END_OF, R.id.iv_back)
        binding.contentLayout.setPadding(
            dp2px(20f), 0, dp2px(20f), navigationBarHeight
        )
    }

    private fun adjustFoldLayout() {
        // Uses six columns plus 24 dp, centered the same way as the pad portrait layout.
        val contentWidth = (columnWidthOf(6) + this.dp2px(24f))
        binding.titleBar.setPaddingRelative(
            this.dp2px(12f), SystemBarHelper.getStatusBarHeight(),
            (screenWidth - contentWidth) / 2, 0
        )
        val layoutParams = binding.searchView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = contentWidth
        layoutParams.removeRule(RelativeLayout.END_OF)
        // post delays the log to a later message, so the measured width can be compared with the
        // requested one.
        binding.searchView.post {
            Logger.d(TAG, "realWidth = ${binding.searchView.width}  contentWidth = $contentWidth")
        }
        binding.contentLayout.setPadding(
            ((screenWidth - contentWidth) / 2),
            0, ((screenWidth - contentWidth) / 2),
            navigationBarHeight
        )
    }

    /**
     * The checks run in order. If the empty state is false, the field is cleared and the screen
     * leaves. Offline with an empty keyword, it leaves. A showing keyboard is dismissed and the
     * screen stays. An empty keyword leaves. Otherwise the keyword is cleared and the keyboard
     * shown again.
     */
    override fun onBackPressed() {
        Logger.d(TAG, "isSoftShowing() = ${isSoftKeyboardShowing()}")
        if (emptyStateLiveData.value == false) {
            binding.searchView.getEditText()?.apply {
                hideKeyBoard()
                setText("")
                clearFocus()
            }
            if (!isBackEventSent) {
                LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java).post(
                    EVENT_FAST_APP_SEARCH_ACTION_BACK
                )
            }
            isBackEventSent = true
            super.onBackPressed()
            return
        }
        if (!NetworkStateManager.isNetworkAvailable() && viewModel.keyword.value.isNullOrEmpty()) {
            if (!isBackEventSent) {
                LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java).post(
                    EVENT_FAST_APP_SEARCH_ACTION_BACK
                )
            }
            isBackEventSent = true
            super.onBackPressed()
            return
        }
        if (isSoftKeyboardShowing()) {
            // The click reaches onClick's content-layout branch, which hides the keyboard.
            binding.contentLayout.performClick()
            return
        }
        if (viewModel.keyword.value.isNullOrEmpty()) {
            if (!isBackEventSent) {
                LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java).post(
                    EVENT_FAST_APP_SEARCH_ACTION_BACK
                )
            }
            isBackEventSent = true
            super.onBackPressed()
            return
        }
        // The keyword observer then writes the empty value into the field.
        viewModel.keyword.setValue("")
        binding.searchView.getEditText()?.requestFocus()
        showKeyBoard()
    }

    override fun onClick(v: View?) {
        // Repeated quick clicks on the same view are dropped.
        if (DoubleClickUtils.isDoubleClick(v)) {
            return
        }
        when (v) {
            binding.backButton -> {
                hideKeyBoard()
                binding.searchView.getEditText()?.apply {
                    setText("")
                    clearFocus()
                }
                if (!isBackEventSent) {
                    LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java).post(
                        EVENT_FAST_APP_SEARCH_ACTION_BACK
                    )
                }
                isBackEventSent = true
                // Posts the back event once and finishes with the reverse shared-element
                // transition.
                finishAfterTransition()
            }

            // Cancel follows the same ordered checks as the back key.
            binding.cancelButton -> onBackPressed()
            binding.contentLayout -> {
                if (isSoftKeyboardShowing()) {
                    hideKeyBoard()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(TAG, "onConfigurationChanged")
        adjustLayout()
        // The rows are rebound so items pick up the new span count and padding.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setEnterSharedElementCallback(enterTransitionCallback)
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this)
        initViews()
        observeViewModel()
        // Added apps are read from the intent only when the view model holds none. A missing extra
        // parses as an empty list, and a parse error is logged, leaving the list unset.
        if (viewModel.diyAppsLiveData.value.isNullOrEmpty()) {
            try {
                val diyApps = intent.getStringExtra("localEditData") ?: "[]"
                val myAdapter = MoshiUtils.moshiBuild.adapter<List<FastApp>>(AppTypeToken().type)
                val list = myAdapter.fromJson(diyApps)
                list?.let {
                    viewModel.setDiyApps(it)
                }
            } catch (e: Exception) {
                Logger.e(TAG, e, "get fastAppEditActivity Intent data error")
            }
        }
    }

    override fun onPause() {
        hideKeyBoard()
        super.onPause()
        // Skipped when clearing the text has already paused the helper.
        if (!isEmptyInput) {
            exposureHelper?.pause()
        }
        binding.recyclerView.setScrollTopEnable(false)
    }

    override fun onResume() {
        super.onResume()
        // Exposure tracking restarts on every resume, even when the input is empty.
        exposureHelper?.start()
        binding.recyclerView.setScrollTopEnable(true)
        showKeyBoard()
    }

    override fun onStart() {
        super.onStart()
        // A false result reaches the observer in observeViewModel, which finishes the screen.
        viewModel.updateHiBoardMatchState()
    }

    override fun onStop() {
        super.onStop()
        // The stop event is posted only on screens that are not large and only when no back event
        // has been sent.
        if (!DeviceConfig.isLargeScreen() && !isBackEventSent) {
            LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java).post(
                EVENT_FAST_APP_SEARCH_ACTION_STOP
            )
        }
    }

    /**
     * Builds the column system from the fixed spec string, the current screen size and the system
     * density. The column width is then truncated to an Int.
     */
    private fun columnWidthOf(columnCount: Int) = HwColumnSystem(
        this,
        "c4m24g12-c8m24g12-c12m24g12", screenWidth,
        screenHeight,
        Resources.getSystem().displayMetrics.density
    ).getColumnWidth(columnCount).toInt()

    private fun hideKeyBoard() {
        val view = window.peekDecorView()
        // Does nothing before the decor view exists or before it has a window token.
        if (view != null && view.windowToken != null) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
            lifecycleScope.launch {
                binding.searchView.setCursorVisible(false)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.keyword.observe(this) {
            // True when the keyword has non-blank text, when the network is up, or when a result
            // list exists, even an empty one.
            val autoCompleterEnable =
                (!it.isNullOrEmpty() && !it.isNullOrBlank()) || NetworkStateManager.isNetworkAvailable() || viewModel.searchResultsLiveData.value != null
            emptyStateLiveData.value = autoCompleterEnable
            // Writes only a differing value, so typing does not reset the field, and then puts the
            // cursor at the end.
            if (binding.searchView.getEditText()?.text?.toString() != it) {
                binding.searchView.setEditText(it)
                binding.searchView.getEditText()?.setSelection(binding.searchView.getEditText()?.text.toString().length)
            }
        }
        viewModel.searchResultsLiveData.observe(this) {
            Logger.d(TAG, "$it")
            // True for any non-null result list, or while offline.
            val autoCompleterEnable = it != null || !NetworkStateManager.isNetworkAvailable()
            emptyStateLiveData.value = autoCompleterEnable
            binding.recyclerView.visibility =
                if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Null clears the adapter. An empty list keeps the old data in the adapter but hides
            // the list.
            if (it == null) {
                adapter.setNewData(emptyList())
            } else if (it.isNotEmpty()) {
                adapter.setNewData(it)
            }
            updateStateView()
        }
        viewModel.diyAppsLiveData.observe(this) {
            // Lets the adapter mark which results are already added.
            adapter.updateAddedServices(it)
        }
        viewModel.hiBoardMatchedLiveData.observe(this) {
            // When the match state turns false, the screen posts the back event once and closes.
            if (!it) {
                if (!isBackEventSent) {
                    LiveEventBus.get(EVENT_FAST_APP_SEARCH, String::class.java).post(
                        EVENT_FAST_APP_SEARCH_ACTION_BACK
                    )
                }
                isBackEventSent = true
                finishAfterTransition()
            }
        }
        NetworkStateManager.observeNetworkState({ isNetworkAvailable ->
            Logger.d(TAG, "networkChanged  isNetworkAvailable = $isNetworkAvailable")
            if (!isNetworkAvailable) {
                emptyStateLiveData.value = true
                updateStateView()
            } else {
                // Setting the same value again still notifies the keyword observers, so the empty
                // state is recomputed once the network is back.
                viewModel.keyword.value = viewModel.keyword.value
            }
        }, this)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        BarUtils.updateStatusBar(this, true)
        binding.setClickListener(this)
        binding.setEmptyState(emptyStateLiveData)
        // Runs before the recycler view is set up, so the layout manager already has its span
        // count.
        adjustLayout()
        binding.searchView.setOnSearchListener(searchViewListener)
        binding.searchView.getEditText()?.requestFocus()
        binding.searchView.setHintText(getString(R.string.search_fast_app))
        binding.searchView.setClearClickListener {
            showKeyBoard()
        }
        initKeyboardObserver()
        binding.recyclerView.apply {
            itemAnimator = null
            layoutManager = this@FastAppSearchActivity.layoutManager
            adapter = this@FastAppSearchActivity.adapter
            setScrollTopPageCount(1)
        }
        initExposureHelper(binding.recyclerView)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isSoftKeyboardShowing()) {
                    hideKeyBoard()
                }
            }
        })

        // Returns false so the touch is not consumed and the view's own click handling still runs.
        binding.contentLayout.setOnTouchListener { _, _ ->
            if (isSoftKeyboardShowing()) {
                hideKeyBoard()
            }
            false
        }
        val cardData =
            CardData().apply {
                priority = R.drawable.fast_app_ic_search_empty
                textRes = R.string.feature_search_content_is_empty
            }
        // State 5 shows this empty-search card, and the state view's clicks go to
        // noticeClickListener.
        binding.stateView.putOption(5, cardData)
        binding.stateView.clickListener = noticeClickListener
    }

    private fun initKeyboardObserver() {
        KeyboardHeightObserver.register(
            this,
            object : KeyboardHeightObserver.OnKeyBoardChangeListener {
                override fun onKeyBoardChange(isKeyBoardVisible: Boolean, keyBoardShowHeight: Int) {
                    // The state view takes the space left between the keyboard and the search
                    // view. For example, 900 minus 150 gives 750 px. A difference of 0 keeps the
                    // previous height.
                    val keyboardHeight = keyBoardShowHeight - binding.searchView.measuredHeight
                    if (keyboardHeight != 0) {
                        binding.stateView.layoutParams =
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                keyboardHeight
                            )
                    }
                }
            })
    }

    companion object {
        private const val TAG = "FastAppSearchActivity"
        /**
         * Every LiveEventBus post from this screen uses this channel with one of the action
         * strings below.
         */
        private const val EVENT_FAST_APP_SEARCH = "fast_app_search_event"
        private const val EVENT_FAST_APP_SEARCH_ACTION_BACK = "fast_app_search_back"
        private const val EVENT_FAST_APP_SEARCH_ACTION_STOP = "fast_app_search_stop"
        private const val EVENT_FAST_APP_SEARCH_ACTION_TRANSITION_START = "fast_app_search_transition_start"
        private const val EVENT_FAST_APP_SEARCH_ACTION_TRANSITION_END = "fast_app_search_transition_end"

        /**
         * Read once when the companion is initialized and shared by all instances. Every layout
         * function uses it as the content's bottom padding.
         */
        var navigationBarHeight: Int = AndroidUtil2.getNavigationBarHeight()
    }
}
