/*
 * SearchActivity hosts a search screen. It reads a serialized SearchTag from the launch intent,
 * sets up the search view, keyboard and padding, and sends every text change to a background
 * HandlerThread. That thread throttles the changes and then asks the shared search manager for
 * full-text results on the UI thread. Fragments on screen receive resume-state changes, package
 * add/remove events and back presses. The shared-element entry transition is watched: the activity
 * finishes if the transition has not ended 500 ms after mapping, and a touch finishes it when a
 * reflectively read pause flag is true. onDestroy removes the observers, stops the search thread
 * and releases the search manager and keyboard helpers.
 */
package com.hihonor.intelligent.feature.search.presentation.ui.activity

import android.annotation.SuppressLint
import android.app.SharedElementCallback
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import java.lang.reflect.Field
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivitySearchBinding
import unnamed.BaseFragment
import com.hihonor.servicecore.utils.DeviceUtils
import unnamed.KeyboardHeightObserver
import unnamed.KeyboardUtils
import unnamed.OnSearchListener
import unnamed.LayoutUtils
import unnamed.SearchComponent
import unnamed.SearchTag
import unnamed.hintText
import unnamed.scopeId
import unnamed.scopeName
import unnamed.searchText
import unnamed.searchType
import unnamed.showKeyboard
import unnamed.SearchViewModel
import unnamed.StatusBarUtils
import unnamed.UiThreadExecutor

class SearchActivity : MvvmBaseActivity<ActivitySearchBinding, SearchViewModel>(), OnSearchListener {
  /**
   * Null means the flag has not been read yet. initPausedForTransition sets it, onDestroy resets
   * it, and onTouchEvent finishes the activity when it is true.
   */
  private var pausedForTransition: Boolean? = null
  /**
   * Set by refreshUI from the screen type, so screen types 0 and 2 give 1 and types 1 and 3 give
   * 2. onBackPressed compares it with the launch orientation on tablets.
   */
  private var layoutMode: Int = 0
  /**
   * Written by onSharedElementEnd and read by the delayed check posted in onMapSharedElements.
   */
  private var animationEnded: Boolean = false
  private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

  @SuppressLint("DiscouragedPrivateApi", "PrivateApi", "SoonBlockedPrivateApi")
  private fun initPausedForTransition() {
    // The read is skipped once a value is stored. A failed read leaves null, so the next
    // onSharedElementEnd tries again.
    if (this.pausedForTransition != null) {
      return
    }
    Logger.i(TAG, "initPausedForTransition")
    // The read runs on the IO dispatcher after 500 ms. Any Throwable is caught and logged, so the
    // flag stays null.
    lifecycleScope.launch(Dispatchers.IO) {
      try {
        delay(500L)
        // Read ViewRootImpl.mPausedForTransition through reflection to detect a stuck transition
        val rootView: View = window.decorView.rootView
        val viewRootImpl: Any? = java.lang.Class.forName("android.view.View")
          .getDeclaredMethod("getViewRootImpl").invoke(rootView)
        val findField: Field? = java.lang.Class.forName("android.view.ViewRootImpl")
          .getDeclaredField("mPausedForTransition")
        findField?.isAccessible = true
        // A detached view has no view root, and then nothing is stored.
        if (viewRootImpl != null) {
          val get: Any? = findField?.get(viewRootImpl)
          // A value that is not a Boolean becomes null here.
          this@SearchActivity.pausedForTransition = get as? Boolean
        }
      } catch (e: Throwable) {
        Logger.i(TAG, "initPausedForTransition failed")
        Logger.e(TAG, e)
      }
    }
  }

  override fun getViewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

  override fun getVariableId(): Int = 10

  override fun getLayoutId(): Int = R.layout.activity_search

  /**
   * Handler on searchThread whose callback is workCallback. postEditContent feeds it.
   */
  private var searchHandler: Handler? = null
  /**
   * Last text handled by workCallback. resetSearchIfChanged compares against it to skip repeated
   * text.
   */
  private var oldContent: String? = null
  private var newContent: String? = null
  private var searchThread: HandlerThread? = null
  /**
   * Set when the text is cleared. It makes the next search after clearing use 100 instead of 200.
   */
  private var searchPending = false
  private var searchParams = SearchTag()
  /**
   * Launch orientation from the "search_orientation" extra, defaulting to 0. It is null only when
   * getIntent() returns null.
   */
  private var orientation: Int? = 0
  /**
   * Written on the UI thread by onTextChanged and read on the search thread by workCallback.
   */
  private var searchContentEmpty = true

  override fun refreshUI(screenType: Int) {
    super.refreshUI(screenType)
    when (screenType) {
      0, 2 -> this.layoutMode = 1
      1, 3 -> this.layoutMode = 2
    }
  }

  @RequiresApi(Build.VERSION_CODES.Q)
  private fun initViews() {
    updatePadding()
    registerKeyboardListener()
    // The thread and handler must exist before the search listener is attached, or postEditContent
    // would drop the changes.
    val searchHandlerThread = HandlerThread("searchThread")
    this.searchThread = searchHandlerThread
    searchHandlerThread.start()
    this.searchHandler = Handler(searchHandlerThread.looper, this.workCallback)
    dataBinding.searchView.setOnSearchListener(this)

    val intent: Intent? = getIntent()
    val serializableExtra = intent?.getSerializableExtra("search_tag")
    this.orientation = getIntent()?.getIntExtra("search_orientation", 0)
    if (serializableExtra != null) {
      // The cast is unchecked, so an extra of another type throws here.
      this.searchParams = serializableExtra as SearchTag
    }
    dataBinding.backLayout.setOnClickListener(View.OnClickListener { view: View? ->
      onBackIconClick(view)
      KeyboardUtils.hideKeyboard(this)
    })
    if (this.searchParams.showKeyboard()) {
      KeyboardUtils.showKeyboard(dataBinding.searchView.editText, this)
    } else {
      KeyboardUtils.hideKeyboard(this)
    }
    val hintText = this.searchParams.hintText()
    dataBinding.searchView.setHintText(hintText)
    val currentText = this.searchParams.searchText()
    // Only a non-empty preset text replaces the edit text.
    if (currentText?.isNotEmpty() == true) {
      dataBinding.searchView.setEditText(this.searchParams.searchText())
    }
    viewModel.initSearchTag(this.searchParams.searchType(), this.searchParams)
    viewModel.initSearchScope(this.searchParams.scopeId(), this.searchParams.scopeName())
    val searchContent = SearchComponent.searchManager().searchWordLiveData
    searchContent?.observe(this) { searchContentValue: String? ->
      dataBinding.searchView.setEditText(searchContentValue)
    }

    setEnterSharedElementCallback(this.sharedElementCallback)
    updateLayoutForOrientation(screenDirection())
  }

  private val sharedElementCallback: SharedElementCallback =
    object : SharedElementCallback() {
      override fun onMapSharedElements(
        names: MutableList<String?>?,
        sharedElements: MutableMap<String?, View?>?
      ) {
        super.onMapSharedElements(names, sharedElements)
        // Example: the mapping happens but onSharedElementEnd has not fired 500 ms later, so the
        // activity finishes.
        mainHandler.postDelayed({
          Logger.i(TAG, "onMapSharedElements isAnimationEnd : ${animationEnded}")
          if (!animationEnded) {
            finish()
          }
        }, 500L)
      }

      override fun onSharedElementEnd(
        sharedElementNames: MutableList<String?>?,
        sharedElements: MutableList<View?>?,
        sharedElementSnapshots: MutableList<View?>?
      ) {
        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
        animationEnded = true
        initPausedForTransition()
      }
    }

  /**
   * Besides padding, this binds the search manager to the view model and activity and starts
   * network observation. Start/end padding is 12/24 dp on tablets and narrow phones and 20/32 dp
   * on wide non-tablet screens. The top padding equals the status bar height.
   */
  private fun updatePadding() {
    val searchManager = SearchComponent.searchManager()
    searchManager.bind(viewModel, this, this)
    searchManager.observeNetworkState()
    if (!DeviceUtils.isTablet()) {
      if (LayoutUtils.isWideScreen()) {
        dataBinding.titleLayout.setPaddingRelative(
          dp2px(20.0f), StatusBarUtils.getStatusBarHeight(), dp2px(32.0f), 0)
      } else {
        dataBinding.titleLayout.setPaddingRelative(
          dp2px(12.0f), StatusBarUtils.getStatusBarHeight(), dp2px(24.0f), 0)
      }
    } else {
      dataBinding.titleLayout.setPaddingRelative(
        dp2px(12.0f), StatusBarUtils.getStatusBarHeight(), dp2px(24.0f), 0)
    }
  }

  private fun registerKeyboardListener() {
    KeyboardHeightObserver.register(this, object : KeyboardHeightObserver.OnKeyBoardChangeListener {
      override fun onKeyBoardChange(isShow: Boolean, height: Int) {
        // Example: a 900 px keyboard over a 120 px search view gives an offset of 780. A keyboard
        // shorter than the view gives a negative offset.
        val offset = height - dataBinding.searchView.height
        SearchComponent.searchManager().setKeyboardOffset(offset)
      }
    })
  }

  private fun updateLayoutForOrientation(orientation: Int) {
    val layoutParams = dataBinding.searchView.getLayoutParams()
    val maxWidth: Int
    Logger.d(TAG, "orientation = " + orientation)
    if (layoutParams is RelativeLayout.LayoutParams) {
      // On the full fold screen the view is centered and its width is six columns plus 24 dp.
      if (DeviceUtils.isFoldingScreenFull()) {
        layoutParams.removeRule(RelativeLayout.END_OF)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.setMarginStart(0)
        maxWidth =
          HwColumnSystem(this).getColumnWidth(6).toInt() + dp2px(24.0f)
      } else if (DeviceUtils.isPad()) {
        layoutParams.removeRule(RelativeLayout.END_OF)
        layoutParams.setMarginStart(0)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // On pads, orientation 1 uses six columns and any other value uses eight, plus 24 dp in
        // both cases.
        if (orientation == 1) {
          maxWidth =
            HwColumnSystem(this).getColumnWidth(6).toInt() + dp2px(24.0f)
        } else {
          maxWidth =
            HwColumnSystem(this).getColumnWidth(8).toInt() + dp2px(24.0f)
        }
      } else {
        // On other devices the view sits after back_layout with a 4 dp start margin and fills the
        // width.
        layoutParams.addRule(RelativeLayout.END_OF, R.id.back_layout)
        layoutParams.setMarginStart(dp2px(4.0f))
        maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
      }
      layoutParams.width = maxWidth
      dataBinding.searchView.setLayoutParams(layoutParams)
    }
  }

  fun onBackIconClick (view: View?) {
    Logger.d(TAG, "onBackIconClick")
    onBackPressed()
  }

  @RequiresApi(Build.VERSION_CODES.Q)
  override fun onTextChanged (c: CharSequence?, start: Int, before: Int, count: Int) {
    // An empty box resets the search state to 0 and reopens the keyboard. Non-empty text leaves
    // hint search and sets the state to 2.
    if (c == null || c.isEmpty()) {
      this.searchContentEmpty = true
      Logger.d(TAG, "isNullOrEmpty")
      SearchComponent.searchManager().updateSearchState(0, this.searchParams)
      KeyboardUtils.showKeyboard(dataBinding.searchView.editText, this)
    } else {
      this.searchContentEmpty = false
      val searchManager = SearchComponent.searchManager()
      searchManager.setHintSearch(false)
      viewModel.onTextChanged(c)
      searchManager.updateSearchState(2, this.searchParams)
    }
    // Every change, empty or not, goes to the search thread.
    postEditContent(c)
  }

  private fun postEditContent(content: CharSequence?) {
    val newContentStr = newContent
    // While no content has been processed, or the last content was empty, and no message is queued,
    // the message goes out at once. Otherwise it is delayed by 500 ms. Earlier messages are never
    // removed, so every change is processed in order.
    if ((newContentStr == null || newContentStr.isEmpty()) && this.searchHandler?.hasMessages(0) != true) {
      val handler = this.searchHandler
      if (handler != null) {
        val message = Message.obtain()
        message.obj = content?.trim()
        handler.sendMessage(message)
      }
    } else {
      val handler2 = this.searchHandler
      if (handler2 != null) {
        val messageDef = Message.obtain()
        messageDef.obj = content?.trim()
        handler2.sendMessageDelayed(messageDef, 500L)
      }
    }
    Logger.d(
      TAG,
      "postEditContent,newContent=" + newContent + ",content=" + content + ",isSearchContentEmpty=" +
        searchContentEmpty)
  }

  /**
   * Runs on the search thread. Returning false lets the Handler also run its own handleMessage.
   */
  private val workCallback =
    Handler.Callback { msg: Message ->
      this.newContent = msg.obj.toString()
      val searchManager = SearchComponent.searchManager()
      val searchJobIsRunning = searchManager.isJobActive()
      Logger.d(
        TAG,
        "workCallback,newContent=" + this.newContent + ",oldContent=" + this.oldContent +
          ",searchJobIsRunning()" + searchJobIsRunning +
          ",isSearchContentEmpty=" + searchContentEmpty)
      // Empty text marks a pending state and clears local results.
      if (newContent.isNullOrEmpty()) {
        this.searchPending = true
        searchManager.clearLocalSearchData()
      } else {
        // Non-empty text searches only if the UI side also last saw non-empty text.
        if (!this.searchContentEmpty) {
          resetSearchIfChanged()
        }
      }
      // Updated on every message, including empty ones.
      this.oldContent = this.newContent
      false
    }

  private fun resetSearchIfChanged() {
    // Unchanged text is ignored. The text is captured before posting, so a later message cannot
    // change what this search uses.
    if (this.oldContent != newContent) {
      val content = newContent
      UiThreadExecutor.post {
        val searchManager = SearchComponent.searchManager()
        // Any running job is cancelled before the new search starts.
        if (searchManager.isJobActive() == true) {
          searchManager.cancelSearch()
        }
        performSearch(content.toString())
        // Cleared only after the search is issued, so that search still sees the pending state.
        this.searchPending = false
      }
    }
  }

  /**
   * Example: the user clears the box and then types "cat". searchPending is true, so the search
   * uses 100. Quick search also uses 100, and all other text uses 200.
   */
  private fun performSearch(content: String) {
    val searchManager = SearchComponent.searchManager()
    if (searchManager.isQuickSearch()) {
      searchManager.getSearchFullText(content, 100)
    } else if (!this.searchPending) {
      searchManager.getSearchFullText(content, 200)
    } else {
      searchManager.getSearchFullText(content, 100)
    }
  }

  override fun onInputChanged(
    text: String?,
    hint: String?,
    view: View?,
    content: CharSequence?
  ) {
    // Empty text with a hint that differs from the default searches the hint with 100 and records
    // it as the hint word. Typed text searches with 200.
    if (text == null || text.isEmpty()) {
      if (hint != null && hint != getBaseContext().getResources().getString(
          R.string.feature_search_default_hint)) {
        val searchManager = SearchComponent.searchManager()
        searchManager.getSearchFullText(hint, 100)
        searchManager.setHintWord(hint)
        KeyboardUtils.hideKeyboard(this)
        searchManager.updateSearchState(2, this.searchParams)
      }
    } else {
      val searchManager = SearchComponent.searchManager()
      searchManager.getSearchFullText(text, 200)
      KeyboardUtils.hideKeyboard(this)
      searchManager.updateSearchState(2, this.searchParams)
    }
  }

  override fun onStateChanged(hasFocus: Boolean) {
    Logger.d(TAG, "onEditFocusChanged")
    // The edit is set focused whatever hasFocus is.
    dataBinding.searchView.setEditFocused(true)
  }

  override fun onTypeChanged(type: Int) {
    Logger.d(TAG, "onFlipperSelect")
  }

  override fun onBackPressed() {
    // The first BaseFragment that consumes the back press ends handling here.
    supportFragmentManager.fragments.forEach { f ->
      if (f is BaseFragment && f.handleBackPressed()) {
        return
      }
    }
    KeyboardUtils.hideKeyboard(this)
    dataBinding.searchView.hideInput(this)
    dataBinding.searchView.setEditText("")
    viewModel.clearSearch()
    // On tablets the activity finishes at once when layoutMode differs from the launch
    // orientation. Example: launched with 1, and screen type 1 later gives layoutMode 2, so it
    // finishes without the return transition.
    if (this.orientation != null) {
      if (DeviceUtils.isTablet()) {
        val launchOrientation = this.orientation
        if (launchOrientation == null || this.layoutMode != launchOrientation) {
          finish()
          return
        }
      }
      // Otherwise the view model chooses between a direct finish and the reverse transition.
      if (viewModel.isFinishDirectly()) {
        finish()
      } else {
        supportFinishAfterTransition()
      }
    } else {
      supportFinishAfterTransition()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateLayoutForOrientation(newConfig.orientation)
  }

  @RequiresApi(Build.VERSION_CODES.Q)
  override fun onCreate(savedInstanceState: Bundle?) {
    requestWindowFeature(1)
    window.requestFeature(12)
    window.requestFeature(13)
    super.onCreate(savedInstanceState)
    BarUtils.updateStatusBar(this, true)
    dataBinding.setViewModel(viewModel)
    viewModel.initFragment(R.id.search_frame_layout, supportFragmentManager)
    viewModel.setFirstLoad(true)
    // On recreation the view model restores its state, and this is not treated as a first load.
    if (savedInstanceState != null) {
      viewModel.restoreState()
      viewModel.setFirstLoad(false)
    }
    initViews()
    // Each monitored state is posted to the UI thread. ResumeDispatchTask notifies fragments only
    // when the stored resume state changes.
    SearchComponent.stateMonitor().observe(this) { state: Boolean ->
      UiThreadExecutor.post(ResumeDispatchTask(state, this))
    }
    // Both package events share one observer, forwarding the package name to each BaseFragment.
    LiveEventBus.get(
      "android.intent.action.PACKAGE_ADDED", String::class.java)
      .observe(this, fragmentObserver)
    LiveEventBus.get(
      "android.intent.action.PACKAGE_REMOVED", String::class.java)
      .observe(this, fragmentObserver)
  }

  /**
   * Lazy keeps a single instance, so removeObserver in onDestroy removes exactly what was
   * registered.
   */
  private val fragmentObserver: Observer<String> by lazy {
    Observer { packageName ->
      supportFragmentManager.fragments.forEach { fragment ->
        if (fragment is BaseFragment) {
          fragment.onPackageName(packageName)
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    LiveEventBus.get(
      "android.intent.action.PACKAGE_ADDED", String::class.java)
      .removeObserver(fragmentObserver)
    LiveEventBus.get(
      "android.intent.action.PACKAGE_REMOVED", String::class.java)
      .removeObserver(fragmentObserver)
    // Clears the held result so it is not shown again after destruction.
    viewModel.searchResult().value = null
    this.pausedForTransition = null
    SearchComponent.searchManager().release()
    // The thread stops first, then queued text messages are dropped.
    this.searchThread?.quit()
    this.searchHandler?.removeCallbacksAndMessages(null)
    dataBinding.searchView.hideInput(this)
    KeyboardUtils.release(this)
  }

  override fun onPause() {
    // The keyboard is hidden before the base pause. The page tracker is then flushed with an empty
    // map.
    KeyboardUtils.hideKeyboard(this)
    super.onPause()
    viewModel.pageTracker().flush(LinkedHashMap())
  }

  override fun onResume() {
    super.onResume()
    dataBinding.searchView.setRtL(isRTL())
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    Logger.d(TAG, "onSaveInstanceState")
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // Zero content alpha or a paused transition counts as a stuck animation, so the activity
    // finishes. The event is still passed on.
    if (dataBinding.contentLayout.getAlpha() == 0.0f || pausedForTransition == true) {
      Logger.i(TAG, "animation exception" + " do finish")
      finish()
    }
    return super.onTouchEvent(event)
  }

  companion object {
    const val TAG = "SearchActivity"
  }
}
