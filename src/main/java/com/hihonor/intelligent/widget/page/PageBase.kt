/*
 * A FrameLayout base for pages placed in a container, which keeps its own LifecycleRegistry that
 * other code can observe through lifecycle. The registry moves in response to resumePage,
 * pausePage and destroyPage, and also to the host LifecycleOwner's resume and pause, which reach
 * the page through lifecycleObserver. pageLifecycleState holds the last event the page itself
 * asked for, and it decides whether the host's callbacks take effect, while the registry state
 * records what was actually applied. attachToContainer adds the page to its container, binds the
 * host, slide and network observers, and inflates layoutId. Slide events enter through
 * dispatchSlideState or the resume and pause paths, then travel through pageSlideStateDispatcher
 * back to mSlideStateObserver, which calls the onSlideIn, onSlideOut and onSliding hooks.
 */
package com.hihonor.intelligent.widget.page

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.servicecore.utils.Logger
import unnamed.AccountFacade
import unnamed.AccountUtil
import unnamed.AppContext2
import unnamed.ClosePolicy
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.MainThreadUtils3
import unnamed.PageViewAttacher
import unnamed.SlideState
import org.kodein.di.DITrigger
import org.kodein.di.DIContext

/**
 * Subclasses must supply pageSlideStateDispatcher, and in practice a layoutId; every other hook
 * defaults to doing nothing.
 */
abstract class PageBase @JvmOverloads constructor(context: Context) : FrameLayout(context),
    IPageView, PageViewAttacher,
    LifecycleOwner, DIAware {
    companion object {
        const val TAG = "Page-Base"
    }

    /**
     * createContentView inflates this id, so a page that gets attached needs to override it with a
     * real layout resource.
     */
    open val layoutId:Int
        get() = -1

    /**
     * Set by createContentView on each attach and cleared by onPageDestroy, so it can be null
     * before attach and after destroy.
     */
    var contentView: View? = null
    var arguments: Bundle? = null
    open val feedRv: RecyclerView?
        get() = null

    open val rv: RecyclerView?
        get() = null

    /**
     * Overrides must call super, or arguments stays unset.
     */
    @CallSuper
    open fun setPageArgs(args: Bundle) {
        this.arguments = args
    }

    var topPagePadding = 0
    var bottomPagePadding = 0
    var leftPagePadding = 0
    var rightPagePadding = 0
    var currentTime: Long = 0L
    var exposureDuration: Long = 0L
    /**
     * Changed only through setHostLifecycleOwner and cleared by onPageDestroy; lifecycleObserver
     * must be moved whenever this changes.
     */
    private var hostLifecycleOwner: LifecycleOwner? = null
    /**
     * Holds the last state given to dispatchSlideState, recorded even when that call then returns
     * early.
     */
    var hostSlideState: SlideState? = null
    /**
     * Nullable because init creates it inside launchOnMain, and because onReCreatePage swaps in a
     * fresh instance after destroy.
     */
    private var lifecycleRegistry: LifecycleRegistry? = null
    /**
     * Once markContentVisible has run, later inflations in createContentView start VISIBLE, but
     * only if the page is also ON_RESUME.
     */
    private var contentReady = false
    val eventMap: LinkedHashMap<String, String> = LinkedHashMap()

    override val pageId: String
        get() = "default_page"

    /**
     * Only ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY are ever assigned. The guards in
     * resumePage, pausePage and destroyPage compare against this value, so repeated calls do
     * nothing.
     */
    private var pageLifecycleState = Lifecycle.Event.ON_CREATE
    /**
     * The global context must be a DIAware; otherwise the cast throws on first access.
     */
    override val di: DI by lazy {
        (AppContext2.getGlobalContext() as DIAware).di
    }
    override val diContext: DIContext<*>
        get() = super<DIAware>.diContext
    override val diTrigger: DITrigger?
        get() = super<DIAware>.diTrigger

    /**
     * The lifecycle getter may already have created the registry, so this block creates one only
     * when none exists.
     */
    init {
        MainThreadUtils3.instance.launchOnMain {
            if (lifecycleRegistry == null) {
                lifecycleRegistry = LifecycleRegistry(this@PageBase)
                lifecycleRegistry?.currentState = Lifecycle.State.INITIALIZED
            }
        }
    }

    open fun isInterceptEnabled(): Boolean {
        return false
    }

    open fun isReusable(): Boolean {
        return false
    }

    open fun collectEvents(eventMap: LinkedHashMap<String, String>) {
        //ignore
    }

    /**
     * With ClosePolicy enabled, each slide-in registers a login-state callback. On a true login
     * state that AccountUtil still reports as not logged in, the callback asks for an account
     * refresh.
     */
    open fun onSlideIn() {
        if (ClosePolicy.isEnabled()){
            AccountFacade.instance.registerLoginStateCallback { loginState ->
                onLoginStateChanged(loginState)
                //主动拉一次账号
                if (loginState && AccountUtil.isNotLoggedIn(true)) {
                    Logger.i(TAG, "load account info ")
                    AccountUtil.refreshAccount()
                }
            }
        }
    }

    open fun onSlideOut() {

    }

    open fun onSliding() {

    }

    open fun onLoginStateChanged(isLogin: Boolean) {

    }

    open fun onVisibilityChanged(visibility: Int) {

    }

    open fun onPageInit() {

    }

    /**
     * Receives events from pageSlideStateDispatcher and maps the three slide states to hooks; any
     * other state is ignored.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {

        override fun onSlideStateEvent(state: SlideState, offset: Float, args: String?) {
            when (state) {
                SlideState.STATE_SLIDE_IN -> {
                    onSlideIn()
                }

                SlideState.STATE_SLIDE_OUT -> {
                    onSlideOut()
                }

                SlideState.STATE_SLIDING -> {
                    onSliding()
                }

                else -> {}
            }
        }
    }

    /**
     * Lazy, so the same instance is passed to addObserver and removeObserver; a new object would
     * never be removed. Host resume and pause are forwarded only while the page is ON_RESUME, so a
     * page paused by pausePage ignores its host.
     */
    private val lifecycleObserver: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                Logger.d(TAG, "Page:$pageId onResume parent:$pageLifecycleState")
                super.onResume(owner)
                //只有在 ON_RESUME 状态才生效
                if (pageLifecycleState == Lifecycle.Event.ON_RESUME) {
                    onResumePage()
                }

            }

            override fun onPause(owner: LifecycleOwner) {
                Logger.d(TAG, "Page:$pageId onPause parent:$pageLifecycleState")
                super.onPause(owner)
                //只有在 ON_RESUME 状态才生效
                if (pageLifecycleState == Lifecycle.Event.ON_RESUME) {
                    onPausePage()
                }
            }
        }
    }

    /**
     * Called only when the registry actually enters or leaves RESUMED, not on every onResumePage
     * or onPausePage call.
     */
    open fun onResumeStateChanged(resumed: Boolean) {
        // sub override
    }

    /**
     * A destroyed registry is left alone, so a late pause after destroyPage cannot move it.
     */
    @CallSuper
    open fun onPausePage() {
        if (lifecycleRegistry?.currentState == Lifecycle.State.DESTROYED) {
            Logger.i(TAG, "Page has been destroyed!")
            return
        }
        Logger.i(TAG, "onPause page:$pageId pageLifecycleState $pageLifecycleState")
        // A pause drops a resumed registry to STARTED, not CREATED. onResumeStateChanged(false) fires
        // only on an actual change, so repeated pauses notify once.
        if (lifecycleRegistry?.currentState == Lifecycle.State.RESUMED) {
            lifecycleRegistry?.currentState = Lifecycle.State.STARTED
            onResumeStateChanged(false)
        }
    }

    /**
     * A DESTROYED registry is replaced by a new one at CREATED instead of being moved back;
     * observers added to the old one are not carried over.
     */
    open fun onReCreatePage() {
        Logger.i(TAG, "onReCreate page:$pageId pageLifecycleState $pageLifecycleState")
        if (lifecycleRegistry?.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
            lifecycleRegistry?.currentState = Lifecycle.State.CREATED
        }
        pageLifecycleState = Lifecycle.Event.ON_CREATE
    }

    /**
     * Sets contentReady before touching the view, so a content view inflated later by
     * createContentView also starts visible.
     */
    fun markContentVisible() {
        // 标记内容已就绪，并使内容可见
        contentReady = true
        val currentContentView = contentView
        if (currentContentView?.visibility != View.VISIBLE) {
            currentContentView?.visibility = View.VISIBLE
        }
    }

    /**
     * Sends STATE_SLIDE_IN on every call, even when already RESUMED, while
     * onResumeStateChanged(true) fires only on the transition.
     */
    @CallSuper
    open fun onResumePage() {
        if (lifecycleRegistry?.currentState == Lifecycle.State.DESTROYED) {
            Logger.i(TAG, "Page has been destroyed!")
            return
        }

        markContentVisible()
        Logger.i(TAG, "onResume page:$pageId pageLifecycleState $pageLifecycleState")
        pageSlideStateDispatcher?.dispatchSlideStateEvent(SlideState.STATE_SLIDE_IN)
        if (lifecycleRegistry?.currentState != Lifecycle.State.RESUMED) {
            lifecycleRegistry?.currentState = Lifecycle.State.RESUMED
            onResumeStateChanged(true)

        }
    }

    /**
     * STATE_SLIDE_OUT is sent before onPausePage lowers the registry from RESUMED to STARTED.
     */
    fun pausePage() {
        Logger.i(TAG, "pausePage page:$pageId pageLifecycleState $pageLifecycleState")
        if (pageLifecycleState != Lifecycle.Event.ON_PAUSE) {
            pageLifecycleState = Lifecycle.Event.ON_PAUSE
            // 发送页面退出效果
            pageSlideStateDispatcher?.dispatchSlideStateEvent(SlideState.STATE_SLIDE_OUT)
            onPausePage()
        }
    }

    /**
     * Example: with the host RESUMED, this calls onPageShown and onResumePage at once. With the
     * host only STARTED and the registry CREATED, the registry moves to STARTED, and the host's
     * later onResume finishes the resume through lifecycleObserver. markContentVisible runs even
     * when the page is already ON_RESUME.
     */
    fun resumePage() {
        markContentVisible()
        Logger.i(TAG, "resumePage page:$pageId pageLifecycleState $pageLifecycleState")
        if (pageLifecycleState != Lifecycle.Event.ON_RESUME) {
            pageLifecycleState = Lifecycle.Event.ON_RESUME
            //只有在 ON_RESUME 状态才生效
            if (hostLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                onPageShown()
                onResumePage()
            } else if (lifecycleRegistry?.currentState == Lifecycle.State.INITIALIZED || lifecycleRegistry?.currentState == Lifecycle.State.CREATED) {
                lifecycleRegistry?.currentState = Lifecycle.State.STARTED
            }
        }
    }

    open fun onSlideOffset(width: Int, isViewShown: Boolean) {}

    open fun onPageShown() {
        // 子类重写此方法以处理页面展示
    }

    open fun onPaddingChanged(top: Int, bottom: Int, left: Int, right: Int) {}

    open fun onPositionChanged(type: Int) {}

    /**
     * When this is null, the slide events from dispatchSlideState, onResumePage and pausePage are
     * dropped, and currentSlideState reports STATE_SLIDE_INIT.
     */
    abstract val pageSlideStateDispatcher: ISlideStateDispatcher?

    open fun setHostLifecycleOwner(hostLifecycleOwner: LifecycleOwner) {
        // Moves the observer from the old owner to the new one; passing the same owner again does
        // nothing. Adding to an already resumed owner replays onResume, which resumes the page if
        // it is ON_RESUME.
        if (this.hostLifecycleOwner != hostLifecycleOwner) {
            this.hostLifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
            this.hostLifecycleOwner = hostLifecycleOwner
            this.hostLifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
        }
    }

    /**
     * Replaces any earlier children with the new inflation, so calling this again rebuilds the
     * content instead of stacking views.
     */
    open fun createContentView() {
        Logger.i(TAG, "onCreateView page:$pageId pageLifecycleState $pageLifecycleState")
        MainThreadUtils3.instance.launchOnMain {
            contentView =
                LayoutInflater.from(context).inflate(layoutId, null, false)
            contentView?.visibility = if (pageLifecycleState != Lifecycle.Event.ON_RESUME || !contentReady) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            if (childCount > 0) {
                removeAllViews()
            }
            addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

    }

    open fun findTaggedView(tag: Any): View? {
        // 默认什么都无法找到
        return null
    }

    /**
     * Empties the current parent of all its children, not just this page, before adding the page
     * to the container. Observers are bound before the content is inflated, and the registry moves
     * only from INITIALIZED to CREATED, so a re-attach keeps a later state.
     */
    override fun attachToContainer(container: ViewGroup) {
        Logger.i(TAG, "attachToContainer page:$pageId pageLifecycleState $pageLifecycleState")
        MainThreadUtils3.instance.launchOnMain {
            (parent as ViewGroup?)?.removeAllViews()
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            container.addView(this@PageBase, params)
            // 在容器加载的时候加载页面
            bindObservers()
            createContentView()

            if (lifecycleRegistry?.currentState == Lifecycle.State.INITIALIZED) {
                lifecycleRegistry?.currentState = Lifecycle.State.CREATED
            }
            Logger.i(TAG, "attachToContainer page:$pageId currentState ${lifecycleRegistry?.currentState}")

        }
    }

    /**
     * Each observer is removed before it is added, so repeated attaches register it only once; the
     * page is passed as owner for the network observer.
     */
    private fun bindObservers() {
        hostLifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        hostLifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)

        pageSlideStateDispatcher?.removeObserver(mSlideStateObserver)
        pageSlideStateDispatcher?.registerObserver(mSlideStateObserver)

        NetworkStateManager.removeObserver(networkObserver)
        NetworkStateManager.observeNetworkStateChanges(networkObserver,this)
    }

    /**
     * A single cached instance, so NetworkStateManager.removeObserver can match the one registered
     * earlier.
     */
    private val networkObserver by lazy {
        Observer<Boolean> {
            Logger.i(TAG, "network state change:$it")
            onNetworkStateChanged(it)
        }
    }

    open fun onNetworkStateChanged(isNetworkAvailable: Boolean){

    }

    open fun onSlideEnabledChanged(isEnable: Boolean) {

    }

    /**
     * Reads the state only from a PageSideStateDispatcher; any other dispatcher type gives
     * STATE_SLIDE_INIT.
     */
    val currentSlideState: SlideState
        get() {
            val slideState =
                (pageSlideStateDispatcher as? PageSideStateDispatcher)?.currentSlideState?: SlideState.STATE_SLIDE_INIT

            return slideState
        }

    // 获取公共的Lifecycle
    override val lifecycle: Lifecycle
        get() {
            // This creates the registry if the init block has not run yet, and init's null check
            // then keeps this instance.
            if (lifecycleRegistry == null) {
                lifecycleRegistry = LifecycleRegistry(this)
            }
            //暴露一个公共的生命周期
            return lifecycleRegistry!!
        }

    /**
     * Events pass through only when ClosePolicy is enabled and the page is ON_RESUME.
     * STATE_SLIDE_IN also calls onPageShown before forwarding, so a paused page gets neither the
     * hook nor the event.
     */
    open fun dispatchSlideState(state: SlideState, offset: Float, args: String?) {
        Logger.d(
            TAG,
            "dispatchSlideState pageId:${pageId} pageLifecycleState:${pageLifecycleState} slideState:${state} layout_modify_multi_resume_enable:${ClosePolicy.isEnabled()}"
        )

        hostSlideState = state
        if (!ClosePolicy.isEnabled()) {
            return
        }
        //未resume时过滤状态
        if (pageLifecycleState != Lifecycle.Event.ON_RESUME) {
            return
        }
        if (state == SlideState.STATE_SLIDE_IN) {
            //回到可见
            onPageShown()
        }
        pageSlideStateDispatcher?.dispatchSlideStateEvent(state, offset, args)
    }

    open fun onConfigChanged(newConfig: Configuration) {

    }

    open fun onSecondaryConfigChanged(newConfig: Configuration, scenario: Int) {

    }

    open fun onConfigChangedAt(newConfig: Configuration, scenario: Int) {

    }

    // The main page's calls on its pages (MainPager) and the pages' hooks: neutral until a page
    // overrides them.
    open fun onExposureChanged(isExpanded: Boolean) {}

    /** The list's span count for the page index and the pad/open-fold state. */
    open fun onScrollChanged(currentPageIndex: Int, isOpenTahitiOrPad: Boolean) {}

    /** The window insets that the page's content keeps clear of. */
    open fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {}

    open fun onSlideStateChanged(isVisible: Boolean) {}

    /** True when the page consumed the back press. */
    open fun onBackPressed(): Boolean = false

    /** The double-column (landscape) layout turned on or off. */
    open fun onColumnModeChanged(isLandscapeMode: Boolean) {}

    open fun onDarkModeChanged(configuration: Configuration, mode: Int) {}

    open fun setFocusPosition(position: Int) {}

    /** The pager's scroll state (0 idle, 1 dragging, 2 settling). */
    open fun onScrollStateChanged(state: Int) {}

    open fun updateMainHeight(height: Int) {}

    open fun hide() {}

    open fun isInPushFocusProcess(): Boolean = false

    /**
     * The ON_DESTROY guard makes a second call a no-op, so onPageDestroy runs at most once until
     * onReCreatePage resets the state.
     */
    open fun destroyPage() {
        MainThreadUtils3.instance.launchOnMain {
            //避免重复调用
            if (pageLifecycleState != Lifecycle.Event.ON_DESTROY) {
                pageLifecycleState = Lifecycle.Event.ON_DESTROY
                onPageDestroy()
            }
        }

    }

    /**
     * A registry still at INITIALIZED, such as one from a page never attached, stays there,
     * because androidx's LifecycleRegistry rejects a move from INITIALIZED straight to DESTROYED.
     * The host observer is detached and the content reference dropped.
     */
    @CallSuper
    open fun onPageDestroy() {
        Logger.d(TAG, "onPageDestroy page:$pageId pageLifecycleState $pageLifecycleState")
        if (lifecycleRegistry?.currentState != Lifecycle.State.INITIALIZED) {
            lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        }
        hostLifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        hostLifecycleOwner = null
        contentView = null

    }



}
