/*
 * Runs the main library page. It inflates the page view once, on a background inflater, and then
 * reacts to slide-in and slide-out states, configuration changes, the back and home keys, and
 * memory trimming through observers that are registered on the main thread. Until asynchronous
 * inflation assigns mainView, almost every call falls through null-safe chains and does nothing.
 * Folder opening records the folder views that the close, click and key handlers later act on. A
 * bitmap snapshot of the search bar is created in getChildView, laid over the bar in dismiss,
 * removed in collapse and freed in recycleSearchBarShot.
 */
package com.hihonor.magiclibrary.mainpage.presentation.manager

import android.animation.Animator
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.magiclibrary.mainpage.presentation.ui.MainView
import com.hihonor.magiclibrary.mainpage.presentation.ui.SettingActivity
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

import java.util.concurrent.atomic.AtomicInteger

import unnamed.AndroidUtil3
import unnamed.AppConfigListener
import unnamed.AppFolderLayoutUtil
import unnamed.AppManagers
import unnamed.AppStateHolder
import unnamed.CardExpandable
import unnamed.DialogManagerHolder
import unnamed.EventTrackerProxy
import unnamed.FolderContainer
import unnamed.FolderEventListener
import unnamed.FolderRecommend
import unnamed.FolderView
import unnamed.GuideDialogUtil
import unnamed.HomeManagerProvider
import unnamed.HomeTrackUtils
import unnamed.KeyEventListener
import unnamed.KeyEventRepository
import unnamed.MainInterfaceHolder
import unnamed.MainInterfaceManager
import unnamed.MainThreadHelper
import unnamed.PagePaddingManager
import unnamed.PanelController
import unnamed.ServiceContainer
import unnamed.ServiceLocator4
import unnamed.SearchAnimationHelper
import unnamed.SearchDetailHolder
import unnamed.ShortSearchBitmaps
import com.hihonor.magiclibrary.mainpage.presentation.manager.TrimMemoryListener
import unnamed.TrimMemoryRepository
import unnamed.globalContext

/**
 * Also acts as the click listener of the root view, registered in onInflateDone, so tapping the
 * page background closes an open folder.
 */
class MainViewManager : PanelController, CardExpandable, View.OnClickListener {

    // region 成员变量
    private var mainView: MainView? = null

    /**
     * Set to true before the asynchronous inflate starts, so a second inflate call is answered at
     * once with whatever mainView currently holds, which may still be null.
     */
    private var childrenInflated: Boolean = false

    /**
     * Becomes true only after every child view has finished initialising; the guide dialog
     * observer refuses to show the dialog until then.
     */
    private var mRecyclerViewHasAdd = false

    private var folderListener: FolderEventListener? = null

    /**
     * Assigned by createAnimators and cleared when a close animation ends without being cancelled;
     * whether this view is shown is how the class decides that a folder is open.
     */
    private var folderView: View? = null

    /**
     * Created lazily by getChildView and reused while it still holds a drawable;
     * recycleSearchBarShot detaches it and drops the reference, so the next request builds a new
     * one.
     */
    private var searchBarShotView: HwImageView? = null

    private var folderDetailView: View? = null

    /**
     * Set once the guide query has answered, whatever the answer was, so the query is never
     * repeated.
     */
    private var hasShowedGuideDialog = false

    private var slideInObserver: Observer<Boolean>? = null

    /**
     * Set by release() and consumed by the next slide-in, so each release is followed by at most
     * one tracked slide-in.
     */
    private var mExposeLibrary = false

    /**
     * Marks a snapshot taken with isDirty; collapse then discards it instead of keeping it for
     * reuse.
     */
    private var searchBarShotDirty = false

    /**
     * The pending runnable that setAlpha posts while the view has no height yet; each new call
     * removes it first, so at most one is queued.
     */
    private var alphaAction: Runnable? = null

    /**
     * Read by the posted runnable when it runs, not when it is posted, so a later setAlpha call
     * changes the value the queued runnable applies.
     */
    private var translationY: Float = 0F

    private val lifecycleOwner by lazy {
        LifecycleHolder.getInstance().getOwner()
    }

    /**
     * Remembers hide and show calls made before inflation finishes, so onInflateDone can give the
     * new view the matching visibility.
     */
    private var mainViewVisible: Boolean = true

    /**
     * Dialog id 1 is the one that both the back key and the home key dismiss.
     */
    private val dialogManager = DialogManagerHolder.getInstance().dialogManager.get()

    /**
     * Receives true on every slide-in; the guide observer reads it, and initChildViews posts it
     * again when a slide-in happened before the children were ready.
     */
    private val slideInLiveData = MutableLiveData<Boolean>()

    // 缓存屏幕宽度
    private var currentWidth: Int = globalContext.getScreenWidth()

    /**
     * Only consulted on slide-out, to bring the folder layout type back in line.
     */
    private val layoutSwitchDispatcher by lazy {
        ServiceContainer.getInstance().getLibrarySetSwitchDispatcher()
    }

    private var atomicState = AtomicInteger(-1)
    // endregion

    private val guideCallback by lazy {
        { showGuide: Boolean, container: ViewGroup ->
            Logger.i("MainViewManager", "needShowGuideDialogCallback result $showGuide")
            // A positive answer does not show the dialog right away; it waits for a slide-in once
            // the children exist.
            if (showGuide) {
                observeSlideInEvent(container)
            }
            // Set even when showGuide is false, so a negative answer also stops later queries.
            hasShowedGuideDialog = true
        }
    }

    // region 生命周期观察
    private val lifecycleObserver by lazy {
        // Only onPause does work; it hands the tracked types to the event tracker through
        // flushAll.
        object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                Logger.d("MainViewManager HiLibraryLifecycleOwner onPause")
                flushAll()
            }

            override fun onResume(owner: LifecycleOwner) {
                Logger.d("MainViewManager HiLibraryLifecycleOwner onResume")
            }

            override fun onStart(owner: LifecycleOwner) {
                Logger.d("MainViewManager HiLibraryLifecycleOwner onStart")
            }
        }
    }

    private val slideStateObserver by lazy {
        // Values other than the two handled states are logged and ignored; the observer is
        // registered through registerObserver2 in registerLifecycleObservers.
        Observer<Int> { value ->
            Logger.d(
                "MODULE_MAIN_TAG",
                "MainViewManager library slide statue=$value, ${hashCode()}"
            )
            // 3：滑出，2：滑入
            when (value) {
                3 -> {
                    onSlideOut()
                }

                2 -> {
                    onSlideIn()
                }
            }
        }
    }

    /**
     * Reacts in two phases: onConfigWillChange compares the device type and width, and
     * onConfigChanged drops UI that was built for the old configuration.
     */
    private val configurationListener by lazy {
        object : AppConfigListener {
            override fun onConfigChanged(newConfig: Configuration) {
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager onDarkModeChanged to recycle search bar short img"
                )
                // The snapshot bitmap shows the search bar as it looked under the old
                // configuration, so it is freed rather than reused.
                recycleSearchBarShot()
                processCloseExpendFolder()
                closeMenu()
            }

            /**
             * Compares the cached device type and width with fresh values to decide whether the
             * page has to relayout.
             */
            override fun onConfigWillChange(newConfig: Configuration) {
                super.onConfigWillChange(newConfig)
                val oldType = AndroidUtil3.getEquipmentType()
                val newType = AndroidUtil3.getEquipmentInfo().type
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager onAppConfigurationChanged oldType=$oldType, newType=$newType"
                )
                val newWidth = globalContext.getScreenWidth()
                val newHeight = globalContext.getScreenHeight()
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager onAppConfigurationChanged currentWidth:$currentWidth" +
                            ", new:$newWidth-$newHeight"
                )
                // With an unchanged type, a width of 1080 before and 1080 after returns here; 1080
                // before and 2340 after continues and relayouts.
                if (oldType == newType && currentWidth == newWidth) {
                    return
                }
                // The new type and width are stored first, so the next comparison starts from
                // them.
                AndroidUtil3.setEquipmentType(newType)
                currentWidth = newWidth
                closeMenu()
                // The folder closes without animation because the layout is about to change under
                // it.
                processCloseExpendFolder(false)
                mainView?.onConfigurationObserved(newConfig, newWidth, newHeight)
            }
        }
    }

    private val overlayKeyListener by lazy {
        object : KeyEventListener {

            /**
             * Records whether a BACK down event was seen, so the matching up event knows it has a
             * pair to handle.
             */
            var hasDownEvent: Boolean = false

            /**
             * The result of handleHomeKey is discarded here; reset never consumes anything.
             */
            override fun reset() {
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager onCloseOverlay to close expandFolder in mainView isShown:${folderView?.isShown}"
                )
                handleHomeKey()
            }

            override fun dispatchKey(
                event: KeyEvent,
                isPreIme: Boolean
            ): Boolean {
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager imm controller isPreIme=$isPreIme onKeyEventLib" +
                            " hasDownEvent=$hasDownEvent" +
                            " keyCode=${event.keyCode}" +
                            " action=${event.action}"
                )
                var result = false
                // Only the back key is handled; every other key code is reported as not consumed.
                if (event.keyCode != KeyEvent.KEYCODE_BACK) {
                    return result
                }
                // The down event only records itself and checks the keyboard; it returns false so
                // it keeps propagating.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hasDownEvent = true
                    mainView?.getSearchBar()?.checkKeyboardStatus()
                } else if (event.action == KeyEvent.ACTION_UP) {
                    // 没有收到按下事件时，抬起事件直接视为已处理
                    var handled = true
                    if (hasDownEvent) {
                        handled = handleBackKey()
                    }
                    // On a pre-IME pass that was not handled, the flag is kept. The later
                    // non-pre-IME delivery of the same up event then still sees a down event, runs
                    // handleBackKey again and clears the flag.
                    if (!isPreIme || handled) {
                        hasDownEvent = false
                    }
                    result = handled
                }
                Logger.d("onKeyEventLib result=$result")
                return result
            }
        }
    }

    private val trimMemoryListener by lazy {
        object : TrimMemoryListener {
            override fun onTrimMemory(level: Int) {
                val state = AppStateHolder.getInstance().store.currentStateValue
                Logger.d(
                    "MainViewManager",
                    "onTrimMemory level $level currentSlideState $state"
                )
                // TRIM_MEMORY_UI_HIDDEN (20) is below TRIM_MEMORY_BACKGROUND (40) and is ignored;
                // memory is released only from 40 upward, and only while the slide state is 3.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND && state == 3) {
                    releaseMemory()
                }
            }
        }
    }
    // endregion

    private fun observeSlideInEvent(container: ViewGroup) {
        // The observer removes itself after the first time it shows the dialog, so the guide
        // appears at most once per registration; slide-ins that fail the checks leave it waiting.
        val observer = object : Observer<Boolean> {
            override fun onChanged(result: Boolean) {
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager  observeSlideInEvent isRomBuild()=${isRomBuild()} " +
                            "result=$result" +
                            " mRecyclerViewHasAdd:$mRecyclerViewHasAdd"
                )
                if (result && AndroidUtil3.isMagicApiBelow40() && mRecyclerViewHasAdd) {
                    dialogManager.showDialog(0, 1, container)
                    slideInLiveData.removeObserver(this)
                }
            }
        }
        // observeForever is not tied to any lifecycle; the observer stays until the conditions in
        // onChanged are met.
        slideInLiveData.observeForever(observer)
        slideInObserver = observer
    }

    /**
     * Reports the slide-in to tracking and wakes the guide observer through slideInLiveData.
     */
    private fun onSlideIn() {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager onSlideIn")
        Logger.d("Hilibrary library_data_time_line library_slide_in " + System.currentTimeMillis())
        // Tracking reads the search view state at the moment of the slide-in, then clears the
        // exposure flag so repeated slide-ins are not tracked twice.
        if (mExposeLibrary) {
            setExposeLibrary(false)
            val isOpenSearchBoard = mainView?.isSearchViewShown() == true
            HomeTrackUtils.trackSlideIn(isOpenSearchBoard)
        }
        // postValue delivers on the main thread later; if several posts happen before delivery,
        // only the last value reaches observers.
        slideInLiveData.postValue(true)
        HomeTrackUtils.trackAppStateChanged("0")
    }

    private fun onSlideOut() {
        // If the folder layout was already initialised and the dispatcher holds a different,
        // non-null type, the stored type is sent back to it; a null current type skips the
        // correction.
        val (alreadyInitialed, layoutType) = AppFolderLayoutUtil.getFolderLayoutInfo()
        if (alreadyInitialed) {
            val currentType = layoutSwitchDispatcher.getLayoutType()
            if (currentType != null && currentType != layoutType) {
                layoutSwitchDispatcher.onFolderAppCountCheckedPost(layoutType)
            }
        }
        Logger.d(
            "MODULE_MAIN_TAG",
            "MainViewManager onSlideOut ${hashCode()}"
        )
        HomeTrackUtils.trackAppStateChanged("1")
    }

    override fun getView(): MainView? {
        Logger.d("MainViewManager getView=${hashCode()}, rootView=$mainView")
        return mainView
    }

    /**
     * Fades the search bar in from alpha 0 to 1 over 300 ms; without a search bar it only logs.
     */
    override fun expand() {
        mainView?.getSearchBar()?.let { searchBar ->
            with(searchBar) {
                visibility = View.VISIBLE
                alpha = 0F
                animate().alpha(1F).setDuration(300L).start()
            }
        } ?: Logger.d("MODULE_MAIN_TAG", "MainViewManager show animation for search bar is null")
    }

    fun hideAllFolders() {
        HomeManagerProvider.getProvider().homeManager.get().hideAllFolders()
    }

    /**
     * Undoes dismiss. It always makes the real search bar visible again, but leaves the snapshot
     * alone when there is none or when it is not attached.
     */
    override fun collapse() {
        mainView?.getSearchBar()?.visibility = View.VISIBLE
        if (searchBarShotView == null) {
            Logger.w("MODULE_MAIN_TAG", "MainViewManager remove search bar img is null")
            return
        }
        if (searchBarShotView?.parent == null) {
            return
        }
        Logger.d("MODULE_MAIN_TAG", "MainViewManager remove search bar img")
        mainView?.removeView(searchBarShotView)
        // A dirty snapshot is freed once the main interface expands; a clean one stays in
        // searchBarShotView for the next getChildView.
        if (searchBarShotDirty) {
            MainInterfaceHolder.getInstance().mainInterface.get().expand()
            recycleSearchBarShot()
            searchBarShotDirty = false
        }
        // Reached only after an attached snapshot was removed here.
        MainInterfaceManager.getInstance().getMainInterface().get().setSearchBarShotReleased(false)
    }

    private fun onInflateDone(mainView: MainView, isWindowFull: Boolean) {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager inflateDone: $mainView")
        // Example: hide() was called before inflation finished, so the view starts INVISIBLE, with
        // alpha 0 when the window is full and alpha 1 otherwise.
        if (mainViewVisible) {
            mainView.visibility = View.VISIBLE
        } else {
            if (isWindowFull) {
                mainView.alpha = 0F
            } else {
                mainView.alpha = 1F
            }
            mainView.visibility = View.INVISIBLE
        }
        // this.mainView was assigned in initChildViews just before, so this registers the click
        // listener on the same view.
        this.mainView?.setOnClickListener(this)
    }

    /**
     * The stored folder and detail views are what processCloseExpendFolder, onClick, reset and the
     * close animators act on later; the list is empty when the container layout is missing.
     */
    override fun createAnimators(folder: View?, folderDetail: View?): List<Animator> {
        folderView = folder
        folderDetailView = folderDetail
        return createFolderOpenAnimators()
    }

    /**
     * mainView is assigned before initViews starts, so calls that arrive while the children are
     * being built already see the view.
     */
    private fun initChildViews(parent: ViewGroup, mainView: MainView, isWindowFull: Boolean, callBack: (View?) -> Unit) {
        this.mainView = mainView
        mainView.initViews {
            Logger.d(
                "MainViewManager " +
                    "initChildViews all child init completed  hasSlideIn:${slideInLiveData.value}"
            )
            onInflateDone(mainView, isWindowFull)
            callBack.invoke(mainView)
            // Set only after the caller's callback has run; the guide observer checks this flag.
            mRecyclerViewHasAdd = true
            val hasSlideIn = slideInLiveData.value
            // A slide-in that happened before the children were ready was ignored by the guide
            // observer, so posting true again lets it re-check now that the flag is set.
            if (hasSlideIn == true) {
                slideInLiveData.postValue(true)
            }
            // In single mode the guide check waits until now; otherwise inflate already ran it.
            checkAddGuideView(parent)
            // 更新当前设备类型
            val newType = AndroidUtil3.getEquipmentInfo().type
            val oldType = AndroidUtil3.getEquipmentType()
            // The equipment type is refreshed here so the later configuration comparison starts
            // from the type in effect at inflation.
            if (oldType != newType) {
                AndroidUtil3.setEquipmentType(newType)
                Logger.d(
                    "MODULE_MAIN_TAG",
                    "MainViewManager initView equipmentType=${AndroidUtil3.getEquipmentType()}"
                )
            }
        }
    }

    override fun setListener(eventListener: FolderEventListener) {
        folderListener = eventListener
    }

    override fun bindItem(item: FolderView, target: Boolean) {
        SearchAnimationHelper.bindItem(item, target)
    }

    /**
     * Returns the single-mode flag of AppManagers.
     */
    private fun isRomBuild(): Boolean = AppManagers.getInstance().isSingleMode

    private fun checkAddGuideView(container: ViewGroup) {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager  checkAddGuideView isRomBuild()=${isRomBuild()}")
        if (isRomBuild()) {
            checkAddGuideViewInternal(container)
        }
    }

    /**
     * The guide is queried only on MagicApi below 40, and only until a first answer has been
     * recorded.
     */
    private fun checkAddGuideViewInternal(container: ViewGroup) {
        Logger.d("MainViewManager", "hasShowedGuideDialog = $hasShowedGuideDialog")
        if (hasShowedGuideDialog) {
            return
        }
        if (AndroidUtil3.isMagicApiBelow40()) {
            // The answer arrives through a callback, and guideCallback is invoked from it.
            GuideDialogUtil.queryShowGuideOrNot { showGuide ->
                Logger.d("MainViewManager", "get queryShowGuideOrNot: $showGuide ${container.toString()}")
                guideCallback.invoke(showGuide, container)
            }
        }
    }

    /**
     * Adds target to mainView with the size of bounds. In RTL the start margin counts from the
     * right edge: with a screen width of 1080 and a right edge of 1000 it is 80. The top margin
     * subtracts mainView's top padding, so with a top of 200 and padding 0 the margin is 200.
     * Callers must detach target first, as dismiss does.
     */
    override fun computeBounds(bounds: RectF, target: View?) {
        if (target == null) return
        val lp = FrameLayout.LayoutParams(bounds.width().toInt(), bounds.height().toInt())
        if (isRTL()) {
            lp.marginStart = (globalContext.getScreenWidth() - bounds.right).toInt()
        } else {
            lp.marginStart = bounds.left.toInt()
        }
        lp.topMargin = bounds.top.toInt() - (mainView?.paddingTop ?: 0)
        mainView?.addView(target, lp)
    }

    /**
     * Returns whether the uninstall dialog was showing before this call, and closes it as a side
     * effect when it was.
     */
    override fun isVisible(): Boolean {
        val showing = AndroidUtil3.getUnInstallDialogShowing().get()
        if (showing) {
            AndroidUtil3.closeUnInstallDialog()
        }
        return showing
    }

    /**
     * Despite the name, this sets translationY to the view height plus the offset: a height of
     * 2000 and an offset of -500 give 1500. A view with no height yet gets a posted runnable that
     * applies the value after layout.
     */
    override fun setAlpha(translationY: Float) {
        this.translationY = translationY
        mainView?.let {
            it.removeCallbacks(alphaAction)
            if (it.height == 0) {
                alphaAction = Runnable {
                    it.translationY = it.height + this.translationY
                    Logger.d(
                        "MODULE_MAIN_TAG",
                        "translationY:${this.translationY} with exception height, translationY=${it.translationY}"
                    )
                }
                it.post(alphaAction)
            } else {
                it.translationY = it.height + this.translationY
            }
            Logger.d(
                "MODULE_MAIN_TAG",
                "translationY:${this.translationY}, " +
                    "realTranslationY = ${it.translationY}," +
                    "height=${it.height}, " +
                    "mTop=${it.top}, " +
                    "mBottom=${it.bottom}, " +
                    "y=${it.y}"
            )
        }
    }

    /**
     * Moves the given view from any current parent into mainView; it returns false only when
     * mainView or the view is null.
     */
    override fun isChildVisible(slideCardLayout: View?): Boolean {
        val view = mainView ?: return false
        if (slideCardLayout == null) {
            return false
        }
        if (slideCardLayout.parent != null) {
            (slideCardLayout.parent as ViewGroup).removeView(slideCardLayout)
        }
        view.addView(slideCardLayout)
        return true
    }

    /**
     * Like isChildVisible, but first shifts the top margin down by the search bar's top padding,
     * for example 100 plus 60 gives 160. The layout params must be FrameLayout params and are
     * changed in place, so each call adds the padding again.
     */
    override fun isChildAttached(slideCardLayout: View?): Boolean {
        val view = mainView ?: return false
        if (slideCardLayout == null) {
            return false
        }
        if (slideCardLayout.parent != null) {
            (slideCardLayout.parent as ViewGroup).removeView(slideCardLayout)
        }
        val lp = slideCardLayout.layoutParams as FrameLayout.LayoutParams
        Logger.d("MainViewManager addFolderToView " +
            " topMargin=${lp.topMargin}, paddingTop=${getSearchBarPaddingTop()}")
        lp.topMargin += getSearchBarPaddingTop()
        view.addView(slideCardLayout, lp)
        return true
    }

    /**
     * The flag is also kept for a view that is still inflating, which onInflateDone applies when
     * it finishes.
     */
    override fun hide(): View? {
        Logger.d("MainViewManager", "hide")
        mainViewVisible = false
        mainView?.visibility = View.INVISIBLE
        return mainView
    }

    /**
     * While loading, the view is made visible with alpha 0, so it takes part in layout without
     * being seen; the expanding state is cleared as well.
     */
    override fun show(isShowLoading: Boolean): View? {
        Logger.d("MainViewManager", "show isShowLoading $isShowLoading")
        mainViewVisible = true
        if (isShowLoading) {
            mainView?.alpha = 0F
        } else {
            mainView?.alpha = 1F
        }
        mainView?.visibility = View.VISIBLE
        MainInterfaceManager.getInstance().getMainInterface().get().setExpanding(false)
        return mainView
    }

    /**
     * The top inset goes to the search bar and to PagePaddingManager, not to mainView, whose own
     * top padding is forced to 0.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.d(
            "MODULE_MAIN_TAG",
            "MainViewManager setPadding left:$left, top:$top, right:$right, bottom:$bottom"
        )
        PagePaddingManager.setTopPadding(top)
        mainView?.setPadding(left, 0, right, bottom)
        mainView?.getSearchBar()?.setPadding(0, top, 0, 0)
    }

    /**
     * Only hides the soft keyboard; observers registered at inflation are not removed here.
     */
    override fun onDestroy() {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager  hideInput() hideKeyBoard")
        mainView?.getSearchBar()?.hideKeyboard()
    }

    override fun inflate(
        container: ViewGroup,
        checkGuide: Boolean,
        isWindowFull: Boolean,
        callBack: (View?) -> Unit
    ) {
        Logger.d("MainViewManager inflate start")
        // A repeated call gets the current mainView, which is still null while the first inflation
        // is pending.
        if (childrenInflated) {
            Logger.w("MainViewManager Already inflate mainPager, please check your code!")
            callBack.invoke(mainView)
            return
        }
        Logger.d("MainViewManager", "inflate isRomBuild() = ${isRomBuild()}")
        // Outside single mode the guide check runs immediately; in single mode it runs after the
        // children are initialised.
        if (!isRomBuild()) {
            checkAddGuideViewInternal(container)
        }
        childrenInflated = true
        // Registration happens once, because the flag above rejects every later inflate call.
        registerLifecycleObservers()
        // AsyncLayoutInflater inflates off the main thread and invokes this callback on the main
        // thread; the root of the layout must be a MainView.
        AsyncLayoutInflater(globalContext)
            .inflate(R.layout.magic_library_main_pager_view_layout, container) { view, _, _ ->
                if (!childrenInflated) {
                    Logger.e("MainViewManager Already inflate mainPager, please check your code!")
                } else if (view is MainView) {
                    initChildViews(container, view, isWindowFull, callBack)
                } else {
                    Logger.e("MainViewManager inflate main view layout exception: Layout rootView is not MainView")
                }
            }
    }

    /**
     * Returns true when there is no view yet, so a page that does not exist counts as being at the
     * top.
     */
    override fun isScrollToTop(): Boolean {
        return mainView?.isScrollToTop() ?: run {
            Logger.d("MainViewManager isScrollToTop due to rootView null")
            true
        }
    }

    /**
     * Rapid repeated calls are dropped. NEW_TASK is needed because the activity is started from
     * the application context, and any exception while starting is logged and swallowed.
     */
    override fun openSettings(intentFrom: String) {
        if (!DoubleClickUtils.isDoubleClick()) {
            try {
                val intent = Intent(globalContext, SettingActivity::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("intentFrom", intentFrom)
                    }
                globalContext.startActivity(intent)
            } catch (e: Exception) {
                Logger.e("MainViewManager", e)
            }
        }
    }

    /**
     * Does nothing on foldable devices. Otherwise mainView gets the current screen size, and the
     * UI event manager is notified even when mainView is still null.
     */
    override fun folderAppCountChanged(isWindowFull: Boolean) {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager folderAppCountChanged")
        if (AndroidUtil3.isFoldableEquipment()) {
            Logger.d("MODULE_MAIN_TAG", "MainViewManager folderAppCountChanged Not with flip device not full state")
            return
        }
        val newWidth = globalContext.getScreenWidth()
        val newHeight = globalContext.getScreenHeight()
        mainView?.onFolderAppCountChanged(newWidth, newHeight) ?: Logger.d(
            "MODULE_MAIN_TAG",
            "MainViewManager folderAppCountChanged rootView is null"
        )
        AppManagers.getInstance().uiEventManager.get().notifyDataInitialized()
    }

    /**
     * The search bar height plus the status bar height, for example 150 plus 90 gives 240; null
     * before inflation.
     */
    override fun getSearchBarHeight(): Int? {
        val searchBar = mainView?.getSearchBar()
        if (searchBar != null) {
            val height = AndroidUtil3.getStatusBarHeight()
            Logger.d(
                "MainViewManager",
                "search bar height ${searchBar.height} statusBar $height"
            )
            return searchBar.height + height
        }
        return null
    }

    /**
     * Returns true when a folder is shown and a close was requested, and false when none is open,
     * in which case only the expanding state is cleared.
     */
    override fun processCloseExpendFolder(hasAnimation: Boolean): Boolean {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager processCloseExpendFolder start hasAnimation $hasAnimation")
        var ret = false
        if (folderView == null || !folderView!!.isShown()) {
            ret = false
            MainInterfaceManager.getInstance().getMainInterface().get().setExpanding(false)
        } else {
            Logger.d("MODULE_MAIN_TAG",
                "MainViewManager systemEventToCloseExpandFolder in mainView Home with openFolder")
            ret = true
            val folderLayout = folderView
            if (folderLayout != null) {
                // Only FolderView instances are closed, although the result stays true for any
                // shown folder view.
                if (folderLayout is FolderView) {
                    MainInterfaceManager.getInstance().getMainInterface().get().closeFolder(folderLayout, hasAnimation)
                }
            }
            // Without animation, the home manager's folder state is reset right away.
            if (!hasAnimation) {
                HomeManagerProvider.getProvider().homeManager.get().resetFolderState()
            }
        }
        Logger.d("MODULE_MAIN_TAG", "MainViewManager processCloseExpendFolder end; ret=$ret")
        return ret
    }

    private fun closeMenu() {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager closeMenu")
        AppManagers.getInstance().menuManager.get().hideMenu(false)
    }

    /**
     * Runs on every lifecycle pause and passes the same two-element list to the event tracker each
     * time.
     */
    fun flushAll() {
        val trackList = ArrayList<Int>()
        trackList.add(1)
        trackList.add(0)
        EventTrackerProxy.setTrackedTypes(trackList)
        Logger.d("MainViewManager", "flushAll")
    }

    /**
     * Clicks are ignored while the main interface animates; otherwise an open FolderView is closed
     * with animation.
     */
    override fun onClick(v: View?) {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager onClick mainView")
        val time = MainInterfaceManager.getInstance().getMainInterface().get()
        if (time.isAnimating()) {
            Logger.e("MainViewManager", "during animating, ignore click main view")
            return
        }
        val folder = folderView
        if (folder is FolderView) {
            time.closeFolder(folder, true)
        }
    }

    /**
     * Sets the exposure flag that the next onSlideIn consumes for tracking.
     */
    override fun release() {
        Logger.d("MainViewManager exposureHiLibrary")
        setExposeLibrary(true)
    }

    /**
     * When the view is not half open, the duration is 0 and the close is immediate; when it is
     * half open, a null duration leaves the helper's default.
     */
    private fun createFolderCloseAnimators(isHalfOpen: Boolean): List<Animator> {
        val container = mainView?.findViewById<ConstraintLayout>(R.id.main_container_layout)
        if (container != null) {
            val duration: Long? = if (!isHalfOpen) 0L else null
            return SearchAnimationHelper.getFolderCloseAnimators(container, { isCanceled: Boolean ->
                Logger.i(
                    "MODULE_MAIN_TAG",
                    "MainViewManager getFolderOpenAnimators show close folder duration=$duration; $isCanceled"
                )
                // A cancelled close keeps the folder references. A finished one clears them and
                // switches the pager to 0, with page -1 and true when not half open, or null and
                // false when half open.
                if (!isCanceled) {
                    val page = if (!isHalfOpen) -1 else null
                    folderView = null
                    folderDetailView = null
                    mainView?.onPagerSwitch(0, page, !isHalfOpen)
                }
            }, duration) ?: emptyList()
        }
        return emptyList()
    }

    override fun setScrollEnabled(scrollEnable: Boolean) {
        mainView?.setDragStatus(scrollEnable)
    }

    /**
     * Detaches the snapshot, recycles its bitmap unless it is already recycled, marks the shot as
     * released and drops the view, so getChildView starts over next time. The released flag is set
     * even when there was no snapshot.
     */
    override fun recycleSearchBarShot() {
        if (searchBarShotView != null) {
            searchBarShotView?.parent?.let {
                (it as ViewGroup).removeView(searchBarShotView)
            }
            val bitmapDrawable = searchBarShotView?.drawable
            if (bitmapDrawable is BitmapDrawable) {
                val drawable: Drawable? = searchBarShotView?.drawable
                if (drawable is BitmapDrawable) {
                    val bitmap = drawable.bitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
            }
        }
        MainInterfaceManager.getInstance().getMainInterface().get().setSearchBarShotReleased(true)
        Logger.d("MODULE_MAIN_TAG", "MainViewManager recycle search bar short img")
        searchBarShotView = null
    }

    /**
     * The helper's callback switches the pager to 2; the list is empty when the container layout
     * or the helper's result is missing.
     */
    private fun createFolderOpenAnimators(): List<Animator> {
        val container = mainView?.findViewById<ConstraintLayout>(R.id.main_container_layout)
        if (container != null) {
            return SearchAnimationHelper.getFolderOpenAnimators(container) {
                Logger.i("MODULE_MAIN_TAG", "MainViewManager getFolderOpenAnimators hide homeView & open folder")
                mainView?.onPagerSwitch(2)
            } ?: emptyList()
        }
        return emptyList()
    }

    /**
     * Lays the snapshot over the search bar area and hides the real bar; collapse reverses this.
     * With a width of 1080, a bar bottom of 240 and a top margin of 30, the snapshot covers 1080
     * by 270 at the origin. Values that fail to parse count as 0.
     */
    override fun dismiss() {
        if (searchBarShotView == null) {
            Logger.e("MODULE_MAIN_TAG", "MainViewManager add search bar img is null")
            return
        }
        if (searchBarShotView?.parent != null) {
            mainView?.removeView(searchBarShotView)
        }
        mainView?.getSearchBar()?.let { header ->
            val screenWidth = NumberUtils.toFloatSafely(
                globalContext.getScreenWidth().toString()
            ) ?: 0F
            val bottom = NumberUtils.toFloatSafely(header.bottom.toString()) ?: 0F
            val padding = mainView?.mainFrameTopMargin ?: 0
            computeBounds(RectF(0F, 0F, screenWidth, bottom + padding), searchBarShotView)
            header.visibility = View.INVISIBLE
        }
    }

    /**
     * An existing snapshot that has a drawable is returned as it is, and isDirty is ignored in
     * that case.
     */
    override fun getChildView(isDirty: Boolean): View? {
        try {
            if (searchBarShotView != null && searchBarShotView!!.drawable != null) {
                return searchBarShotView
            }
            val rootView = mainView ?: return null
            if (searchBarShotView == null) {
                val context = rootView.context ?: globalContext
                searchBarShotView = HwImageView(context)
            }
            // The snapshot height is the search bar height plus the main frame top margin, so it
            // matches the area that dismiss covers.
            val height = rootView.getSearchBar().height + (rootView.mainFrameTopMargin ?: 0)
            val bitmap = ShortSearchBitmaps.takeSnapshot(height, 0, rootView)
            if (bitmap != null) {
                // The dirty mark is set only when a new bitmap was actually captured.
                if (isDirty) {
                    searchBarShotDirty = true
                }
                searchBarShotView?.setImageBitmap(bitmap)
                return searchBarShotView
            }
            // Null is returned on a failed capture and for any Throwable, which is only logged.
            return null
        } catch (re: RuntimeException) {
            Logger.d(
                "BitmapUtil ",
                "getSearchBarShotView, runtimeException = ${re.message}"
            )
        } catch (e: Throwable) {
            Logger.d("BitmapUtil ", "getSearchBarShotView, exception = ${e.message}")
        }
        return null
    }

    /**
     * True when the top of bounds lies above the search bar's bottom plus mainView's top padding:
     * a top of 200 against a bottom of 240 and padding 0 gives true.
     */
    override fun isInBounds(bounds: RectF?): Boolean {
        if (bounds == null) {
            return false
        }
        val searchBar = mainView?.getSearchBar() ?: return false
        val top = bounds.top
        val bottom = searchBar.bottom
        return top < bottom + (mainView?.paddingTop ?: 0)
    }

    /**
     * Turns child and padding clipping on while animating and off otherwise.
     */
    override fun setAnimating(animating: Boolean) {
        mainView?.let {
            it.clipChildren = animating
            it.clipToPadding = animating
        }
    }

    /**
     * Returns null when the detail view does not implement FolderRecommend.
     */
    override fun getFolderRecommend(): FolderRecommend? {
        return folderDetailView as? FolderRecommend
    }

    /**
     * Unlike the FolderEventListener overload, which only stores the listener, this one hands the
     * container to the animation helper.
     */
    override fun setListener(eventListener: FolderContainer) {
        SearchAnimationHelper.bindItem(eventListener)
    }

    private fun getSearchBarPaddingTop(): Int {
        return mainView?.getSearchBar()?.paddingTop ?: 0
    }

    /**
     * Posted to the main thread because Lifecycle.addObserver and LiveData observers require it. A
     * missing lifecycle owner only skips the lifecycle observer; the other four registrations
     * still happen.
     */
    private fun registerLifecycleObservers() {
        MainThreadHelper.post {
            lifecycleOwner?.lifecycle?.let {
                Logger.d("MODULE_MAIN_TAG", "MainViewManager addLifecycle")
                it.addObserver(lifecycleObserver)
            } ?: Logger.d("MODULE_MAIN_TAG", "MainViewManager addLifecycle failed")
            AppStateHolder.getInstance().store.registerObserver2(slideStateObserver)
            ServiceLocator4.getInstance().store.addObserver(configurationListener)
            KeyEventRepository.getInstance().getDispatcher().addKeyEventListener(overlayKeyListener)
            TrimMemoryRepository.getInstance().getDispatcher().addTrimMemoryListener(trimMemoryListener)
        }
    }

    /**
     * View mode 1 is also the mode in which handleBackKey hides the keyboard or the search detail.
     */
    override fun isHalfOpen(): Boolean {
        return mainView?.getCurrentViewMode() == 1
    }

    override fun isFolded(): Boolean {
        return folderView?.isShown ?: false
    }

    override fun getRootView(): View? {
        return mainView
    }

    /**
     * Detaches the detail view but keeps the reference, so getFolderRecommend can still return it.
     */
    override fun reset() {
        mainView?.removeView(folderDetailView)
    }

    override fun isVisibleNow(): Boolean {
        return folderView?.isShown ?: false
    }

    override fun createCloseAnimators(isHalfOpen: Boolean): List<Animator> {
        return createFolderCloseAnimators(isHalfOpen)
    }

    override fun onAttachedToWindow() {
    }

    override fun getCurrentViewMode(): Int? {
        return mainView?.getCurrentViewMode()
    }

    override fun releaseRVScrollHandler() {
        Logger.d("MODULE_MAIN_TAG", "MainViewManager releaseRVScrollHandler")
    }

    override fun removeView(v: View) {
        mainView?.removeView(v)
    }

    override fun getCurrentFolder(): FolderView? {
        return folderView as? FolderView
    }

    override fun isSearching(): Boolean {
        return SearchDetailHolder.getInstance().searchDetailView.get().isExpanded()
    }

    /**
     * Called only from the trim-memory listener, while the page is slid out.
     */
    private fun releaseMemory() {
        Logger.d("MainViewManager", "trimMemory")
        mainView?.release()
    }

    // region 按键处理
    private fun handleBackKey(): Boolean {
        // Checks run in a fixed order and the first one that acts consumes the key: guide dialog,
        // menu, folder, keyboard in mode 1, then search detail in mode 1.
        val currentState = LifecycleHolder.getInstance().getOwner()?.lifecycle?.currentState
        Logger.d(
            "MODULE_MAIN_TAG",
            "MainViewManager systemEventToCloseExpandFolder in mainView with Back" +
                " currentState=$currentState"
        )
        if (dialogManager.isDialogShowing(1)) {
            Logger.d("MainViewManager", "dismiss guide dialog by back key")
            dialogManager.dismissDialog(1)
            return true
        }
        // When isMenuHidden returns true, the menu is hidden and the key is consumed.
        if (AppManagers.getInstance().menuManager.get().isMenuHidden()) {
            Logger.d("MODULE_MAIN_TAG", "MainViewManager systemEventToCloseExpandFolder in mainView Back with openMenu")
            AppManagers.getInstance().menuManager.get().hideMenu()
            return true
        }
        // Closing the uninstall dialog never consumes the key, so the checks below still run.
        AndroidUtil3.closeUnInstallDialog()
        // 执行文件夹关闭
        if (processCloseExpendFolder()) {
            // The folder close here uses processCloseExpendFolder's default animation setting.
            return true
        }
        MainInterfaceManager.getInstance().getMainInterface().get().setExpanding(false)
        // The keyboard is hidden only in view mode 1; in other modes it counts as not shown.
        val isShowing = mainView?.run {
            if (getCurrentViewMode() == 1) {
                mainView?.getSearchBar()?.hideKeyboardWithResult() ?: false
            } else false
        } ?: false
        // The keyboard is dismissed first; in mode 1 a second back press closes the search detail
        // view.
        return if (isShowing) {
            Logger.d("MainViewManager hide Keyboard is showing")
            true
        } else if (mainView?.getCurrentViewMode() == 1) {
            Logger.d("MODULE_MAIN_TAG", "MainViewManager imm controller systemEventToCloseExpandFolder in mainView Back with in searchDetail")
            mainView?.getSearchBar()?.hideSearchDetailView()
            true
        } else {
            false
        }
    }

    /**
     * Unlike the back key, this closes everything in a single pass without animation and never
     * consumes the key.
     */
    private fun handleHomeKey(): Boolean {
        // The search detail is hidden both in the holder and in the search bar, the latter without
        // animation.
        if (mainView?.isSearchViewShown() == true) {
            Logger.d("MODULE_MAIN_TAG", "MainViewManager systemHomeToClose in mainView Home with in searchDetail")
            SearchDetailHolder.getInstance().searchDetailView.get().hide()
            mainView?.getSearchBar()?.hideSearchDetailViewWithoutAnimation()
        }

        val currentState = LifecycleHolder.getInstance().getOwner()?.lifecycle?.currentState
        Logger.d("MODULE_MAIN_TAG", "MainViewManager systemHomeToClose in mainView with Home currentState=$currentState")
        // The same isMenuHidden check as for the back key, but the menu is closed through
        // closeMenu.
        if (AppManagers.getInstance().menuManager.get().isMenuHidden()) {
            Logger.d("MODULE_MAIN_TAG", "MainViewManager systemHomeToClose in mainView Home with openMenu")
            closeMenu()
        }

        AndroidUtil3.closeUnInstallDialog()
        // The folder closes without animation, which also resets the home folder state.
        processCloseExpendFolder(false)

        if (dialogManager.isDialogShowing(1)) {
            Logger.d("MODULE_MAIN_TAG", "MainViewManager dismiss guide dialog with home key")
            dialogManager.dismissDialog(1)
        }
        // Folders held by the home manager are hidden last, after the main page's own folder is
        // closed.
        hideAllFolders()

        // 不消费事件
        return false
    }

    /**
     * The only writer of mExposeLibrary; release() sets it and onSlideIn clears it.
     */
    private fun setExposeLibrary(exposureLibrary: Boolean) {
        Logger.d("MainViewManager", "exposeLibrary changed from $mExposeLibrary to $exposureLibrary")
        mExposeLibrary = exposureLibrary
    }
    // endregion

    companion object
}
