/*
 * Decides when to show a one-time onboarding guide overlay on the board, builds it, and hands it
 * to the workspace. When the manager is built, it starts observing slide progress and, unless a
 * persisted flag says so already, the card-load-finished event. checkGuideCondition waits a
 * second, runs the chain of checks in shouldShowGuide and, if all pass, calls showGuide, which
 * inflates and animates the guide on the UI thread. realAddGuideView must come after that post has
 * run: it checks again and moves the stored view into the workspace. isGuideShowing,
 * permanentCardsLoadFinish and configurationChangedAfterGuideShowing are the state these steps
 * share.
 */
package com.hihonor.intelligent.feature.scene2.presentation.guide

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardGuideView
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.intelligent.widget.HonorBoardAppWidgetHostView
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppContext
import org.kodein.di.DI
import unnamed.GuideViewModel
import unnamed.HiBoardStatus
import unnamed.PermanentCardLoadFinishObserver
import unnamed.ProductConfig
import unnamed.SlideProgressObserver
import unnamed.SlideState
import unnamed.SlideStateManager
import unnamed.UiDispatch
import unnamed.instance
import org.kodein.di.instanceOrNull
import unnamed.isScrolledToTop

@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class GuideManager : DIAwareEx {
    companion object {
        /**
         * SharedPreferences file name, passed to every SPUtils.getBoolean call here.
         */
        const val KEY_SCENE = "sp_scene"
        /**
         * Key in the KEY_SCENE file holding whether the permanent cards have finished loading.
         */
        const val IS_FINISH = "isFinish"
    }

    /**
     * All three containers come from the application context, which must implement DIAwareEx,
     * otherwise the first access throws ClassCastException.
     */
    override val di: DI by lazy { (AppContext.get() as DIAwareEx).di }
    override val diCore: DI by lazy { (AppContext.get() as DIAwareEx).diCore }
    override val diFloor: DI by lazy { (AppContext.get() as DIAwareEx).diFloor }

    /**
     * Resolved with instanceOrNull, so a missing binding leaves this null and the scroll-to-top
     * check in shouldShowGuide then fails.
     */
    private val mainPage: IMainPage? by instanceOrNull()
    private val workSpaceManager: IWorkSpaceManager? by instance()
    private val privacyControl: IPrivacyProtocol? by instance()
    private val viewModel: GuideViewModel by lazy { GuideViewModel.SingletonHolder.INSTANCE }
    /**
     * Held weakly; guideContainerView keeps the same view strongly reachable until
     * realAddGuideView gives it to the workspace and drops that strong reference.
     */
    private var guideViewRef: WeakReference<View>? = null
    private var guideContainerView: View? = null
    /**
     * Latched by checkGuideIsShowing; once true, shouldShowGuide returns false on every later
     * call, because no code in this class resets it.
     */
    var configurationChangedAfterGuideShowing = false

    var isHiBoardSlidIn = false
    /**
     * Seeded from SharedPreferences at construction; the guide is blocked while this is false.
     */
    var permanentCardsLoadFinish = false

    /**
     * Set in showGuide before the UI post, so checks that arrive while inflation is pending
     * already see it.
     */
    private var isGuideShowing = false

    /**
     * Registered in checkPermanentCardLoadFinish only when the persisted flag is still false.
     */
    val permanentCardLoadFinishObserver: Observer<Boolean> by lazy {
        PermanentCardLoadFinishObserver(this)
    }

    private val slideProgressObserver: Observer<Float> by lazy {
        SlideProgressObserver(this)
    }

    /**
     * Property initializers run before this block, so both lazy observers can be resolved here;
     * observeForever ties each registration to this instance, with no lifecycle to end it.
     */
    init {
        workSpaceManager?.progressLiveData?.observeForever(slideProgressObserver)
        checkPermanentCardLoadFinish()
    }

    /**
     * Reading the persisted flag first avoids waiting on an event that has already passed in an
     * earlier run.
     */
    private fun checkPermanentCardLoadFinish() {
        permanentCardsLoadFinish =
            SPUtils.getBoolean(AppContext.get(), KEY_SCENE, IS_FINISH, false)
        if (!permanentCardsLoadFinish) {
            LiveEventBus.get(
                "card_load_finish",
                Boolean::class.java
            ).observeForever(permanentCardLoadFinishObserver)
        }
    }

    /**
     * Walks the first card: stack view, then its first CardContainer, then that container's first
     * CardItemView, then its first child. A missing or wrong-typed link at any step returns false.
     * A widget host gives widgetUpdated and a JS view holder gives animateIsOver; any other child
     * type counts as ready.
     */
    private fun isFirstCardHasChild(): Boolean {
        val stack = CardListAdapter.findStackView() as? HiBoardStackView ?: run {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "stack is null")
            }
            return false
        }
        val firstCardContainer = stack.getChildAt(0) as? CardContainer ?: run {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "first card container is null"
                )
            }
            return false
        }
        val cardItemView = firstCardContainer.getChildAt(0) as? CardItemView ?: run {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "card item view is null"
                )
            }
            return false
        }
        val innerView = cardItemView.getChildAt(0) ?: run {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "inner view is null"
                )
            }
            return false
        }
        if (!ProductConfig.isRelease()) {
            LogUtils.d(
                "%s %s",
                "HIBOARD_SCENE_GUIDE",
                "inner view: ${innerView.javaClass.simpleName}"
            )
        }
        return when (innerView) {
            is HonorBoardAppWidgetHostView -> {
                val widgetUpdate = innerView.widgetUpdated
                LogUtils.d(
                    "%s widgetUpdate=%s",
                    "HIBOARD_SCENE_GUIDE",
                    widgetUpdate
                )
                widgetUpdate
            }

            is HonorBoardJsViewHolder -> {
                val animateOver = innerView.animateIsOver
                if (animateOver.not()) {
                    // One-shot callback: when the animation ends it unregisters itself and starts
                    // a new delayed check, so a guide blocked only by the animation can still
                    // appear.
                    innerView.setAnimateNotice(object : HonorBoardJsViewHolder.AnimateNotice {
                        override fun onStart() {
                            LogUtils.d("%s onStart", "HIBOARD_SCENE_GUIDE")
                        }

                        override fun onEnd() {
                            LogUtils.d("%s onEnd", "HIBOARD_SCENE_GUIDE")
                            innerView.setAnimateNotice(null)
                            checkGuideCondition()
                        }
                    })
                }
                animateOver
            }

            else -> {
                true
            }
        }
    }

    /**
     * Gates run in order and the first failure returns false. Passing realAddView = true skips the
     * isGuideShowing gate, which realAddGuideView needs because showGuide has already set that
     * flag.
     */
    private fun shouldShowGuide(realAddView: Boolean = false): Boolean {
        if (realAddView.not() && isGuideShowing) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "guide is showing")
            }
            return false
        }
        // Persisted flag for a guide that was already shown; while it is true, nothing here shows
        // the guide again.
        if (SPUtils.getBoolean(AppContext.get(), KEY_SCENE, "is_yoyo_guide_show", false)) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "guide already shown")
            }
            return false
        }
        val cardCount = viewModel.cardCount
        // Needs at least two cards, for example a cardCount of 1 returns false here.
        if (cardCount < 2) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "card number is $cardCount")
            }
            return false
        }
        // Only an explicit false blocks; if privacyControl is null the comparison is null ==
        // false, so this check passes.
        if (privacyControl?.querySignStatus() == false) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "query sign is false")
            }
            return false
        }
        if (permanentCardsLoadFinish.not()) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "permanent cards not load finish"
                )
            }
            return false
        }
        if (HiBoardStatus.isMainPagerMoved) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "main pager is moved")
            }
            return false
        }
        val currentState = SlideStateManager.currentState()
        if (currentState != SlideState.CLOSE) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "current state is $currentState"
                )
            }
            return false
        }
        // A null mainPage or mainRv gives null != true, so the guide is blocked.
        if (mainPage?.mainRv?.isScrolledToTop() != true) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "main rv is not scroll to top")
            }
            return false
        }
        // Likewise, a null workSpaceManager blocks the guide.
        if (workSpaceManager?.isResume() != true) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "hiboard is not resume")
            }
            return false
        }
        if (HiBoardStatus.isMenuShown) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "isMenuShown=${HiBoardStatus.isMenuShown}",
                )
            }
            return false
        }
        if (HiBoardStatus.isUpdateAnimationPlaying) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_GUIDE",
                    "isUpdateAnimationPlaying=${HiBoardStatus.isUpdateAnimationPlaying}",
                )
            }
            return false
        }
        // Can register an animation callback as a side effect, which triggers a later recheck.
        if (isFirstCardHasChild().not()) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "first card does not have a child")
            }
            return false
        }
        if (configurationChangedAfterGuideShowing) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s configurationChangedAfterGuideShowing=true", "HIBOARD_SCENE_GUIDE")
            }
            return false
        }
        if (HiBoardStatus.isCardContainerSizeNotMatch) {
            // Logs in release builds too, unlike the other gates.
            LogUtils.d(
                "%s cardContainerSizeNotMatch",
                "HIBOARD_SCENE_GUIDE"
            )
            return false
        }
        return true
    }

    @SuppressLint("InflateParams")
    private fun showGuide() {
        if (!ProductConfig.isRelease()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "show guide")
        }
        isGuideShowing = true
        // Inflation and view setup need the UI thread, while the isGuideShowing flag above is set
        // on the caller's thread.
        UiDispatch.post {
            val guideView =
                LayoutInflater.from(AppContext.get())
                    .inflate(R.layout.layout_guide_container, null, false)
            val hiBoardGuideView =
                guideView.findViewById<HiBoardGuideView>(R.id.guide_window)
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "show guide animation")
            }
            hiBoardGuideView.run {
                setView(guideView)
                setIsStart(true)
                if (!ProductConfig.isRelease()) {
                    LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "doCutDone")
                }
                setViewTag(cardNumberView, "tag_card_number")
                setViewTag(sceneGroupView, "TAG_SCENE_GROUP")
                setViewTag(touchBarView, "tag_touch_bar")
                hintView.visibility = View.VISIBLE
                maskView.visibility = View.VISIBLE
                // Starts the animation 100 ms later, on the guide content's message queue.
                guideContent.postDelayed({
                    HiBoardGuideView.startAnimation(this@run)
                }, 100)
            }
            // If an earlier guide view is still referenced, it is kept, and the view inflated in
            // this call is not stored.
            guideViewRef?.let {
                if (it.get() != null) {
                    return@post
                }
            }
            guideViewRef = WeakReference(guideView)
            guideContainerView = guideView
        }
    }

    /**
     * Waits 1000 ms on the main dispatcher and then locks on this manager, so checking and showing
     * happen as one step relative to other code that holds the same lock.
     */
    fun checkGuideCondition() {
        if (!ProductConfig.isRelease()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "checkGuideCondition")
        }
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            synchronized(this@GuideManager) {
                if (shouldShowGuide()) showGuide()
            }
        }
    }

    /**
     * Only records a configuration change while the guide is showing, which blocks any later
     * showing through shouldShowGuide.
     */
    fun checkGuideIsShowing() {
        if (isGuideShowing) {
            if (!ProductConfig.isRelease()) {
                LogUtils.d("%s configure changed after guide showing", "HIBOARD_SCENE_GUIDE")
            }
            configurationChangedAfterGuideShowing = true
        }
    }

    /**
     * Does nothing unless showGuide's post has already stored the view and the full gate still
     * passes.
     */
    fun realAddGuideView() {
        val should = shouldShowGuide(true)
        if (!ProductConfig.isRelease()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_GUIDE", "realAddGuideView before $should")
        }
        if (should) {
            guideViewRef?.get()?.let {
                workSpaceManager?.let { manager ->
                    if (!ProductConfig.isRelease()) {
                        LogUtils.d(
                            "%s %s",
                            "HIBOARD_SCENE_GUIDE",
                            "realAddGuideView real add guide view"
                        )
                    }
                    // The workspace takes over the view, so clearing the strong field below leaves
                    // the weak reference as the only link held here.
                    manager.workSpaceAddView(it, -1)
                    guideContainerView = null
                    manager.workSpace()?.let { space ->
                        space.canHorizontally(true)
                    }
                    // Global flag that other code can read to learn the guide is attached.
                    HiBoardStatus.isGuideAdded = true
                }
            }
        }
    }

    object SingletonHolder {
        /**
         * Built when SingletonHolder is first used, which is also when the init observers are
         * registered.
         */
        val INSTANCE = GuideManager()
    }
}
