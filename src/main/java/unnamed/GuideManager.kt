/*
 * Decides when to inflate and attach a one-time guide overlay on the main page. A one-shot bus
 * observer and a saved flag record whether the permanent cards have loaded. checkGuideCondition
 * waits, runs the ordered gates in canShowGuide and calls showGuide, which inflates the layout and
 * keeps it weakly. realAddGuideView later re-checks the gates and attaches that layout to a given
 * root. State is per instance, and the companion keeps the one instance that the static helpers
 * reach.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.item.CardItemView
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardGuideView
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.HiBoardSceneLogger.debugGuide
import java.lang.ref.WeakReference

class GuideManager(
    private val lifecycleOwner: LifecycleOwner?
){
    private var configurationChanged: Boolean = false
    /**
     * Set by showGuide so that later checks refuse a second guide. The only reset in this class is
     * in the recommend-dialog branch of canShowGuide.
     */
    private var guideShowing: Boolean = false
    private val cardRepositoryLazy = lazy { SceneDataViewModel.getInstance() }
    /**
     * Handles a single event: it unsubscribes itself, records the load result and re-runs the
     * guide check. The lazy keeps one instance, so the removeObserver call matches the instance
     * that was registered.
     */
    private val permanentObserverLazy = lazy {
        Observer<Boolean> { loaded ->
            LiveEventBus.get("card_load_finish", Boolean::class.java).removeObserver(getPermanentObserver())
            permanentLoaded = loaded
            debugGuide("permanent card load finish: $loaded")
            checkGuideCondition()
        }
    }
    private var permanentLoaded: Boolean = false

    // 引导图只在内存中进行使用，不在本地持久化存储
    private var guideView: HiBoardGuideView? = null
    /**
     * Holds the inflated container between showGuide and realAddGuideView. It is assigned only
     * while empty or cleared, so a later showGuide does not replace a container that is still
     * reachable.
     */
    private var guideRef: WeakReference<View>? = null

    /**
     * Seeds permanentLoaded before the main-page observer can trigger anything. The main-page
     * observer is never removed. When the main page is hidden while the guide status is true, it
     * dismisses the guide and drops it.
     */
    init {
        initPermanentCardListener()
        HiBoardState.hiBoardMainLive.observeForever { isShowMain: Boolean ->
            // 首页不显示了，指引图也要取消了
            if (!isShowMain && HiBoardState.getYoGuideViewStatus().value == true) {
                Logger.d("GuideManager", "%s isShowHiBoardMainChange state: %s", "HIBOARD_SCENE_GUIDE", isShowMain)
                guideView?.dismissGuide()
                guideView = null
            }
        }
    }

    /**
     * Each call starts its own coroutine on the main dispatcher. After a 1000 ms delay it runs the
     * gates while holding a lock on this manager, so calls that overlap show the guide at most
     * once between them.
     */
    fun checkGuideCondition() {
        debugGuide("checkGuideCondition")
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            synchronized(this@GuideManager) {
                val guideCondition = canShowGuide()
                if (guideCondition) {
                    showGuide()
                }
            }
        }
    }

    /**
     * If the saved flag says the cards already finished, the bus observer is never registered and
     * permanentLoaded stays true.
     */
    fun initPermanentCardListener() {
        val sPreshowCard = SPUtils.getBoolean(
            AppContext.getGlobalContext(), "sp_scene",
            "isFinish", false
        )
        permanentLoaded = sPreshowCard
        if (!sPreshowCard) {
            LiveEventBus.get("card_load_finish", Boolean::class.java)
                .observeForever(getPermanentObserver())
        }
    }

    private fun getPermanentObserver(): Observer<Boolean> = permanentObserverLazy.value
    private fun getCardRepository() = cardRepositoryLazy.value
    /**
     * Follows child 0 at each level: stack, container, card item, inner view. It returns false at
     * the first missing or wrongly typed level, so the guide waits until the first card has
     * content.
     */
    private fun hasCardChild(): Boolean {
        val stack =
            CardListAdapter.getStackView() as? HiBoardStackView
        if (stack == null) {
            debugGuide("stack is null")
            return false
        }
        val cardContainer = stack.getChildAt(0) as? CardContainer
        if(cardContainer==null) {
            debugGuide( "first card container is null")
            return false
        }
        val cardItemView = cardContainer.getChildAt(0) as? CardItemView
        if(cardItemView==null) {
            debugGuide( "card item view is null")
            return false
        }
        val innerView = cardItemView.getChildAt(0)
        if(innerView==null) {
            debugGuide( "inner view is null")
            return false
        }
        return true
    }

    /**
     * Re-checks with ignoreGuideShowingChecked set, because showGuide has already set guideShowing
     * and the plain check would always fail here. Nothing is added if the weak reference is unset
     * or cleared. Index -1 appends the view as the root's last child.
     */
    fun realAddGuideView(
        rootView: ViewGroup
    ) {
        val pageCanShow=canShowGuide(true)
        debugGuide("realAddGuideView before $pageCanShow")
         if (!pageCanShow) return
        if(guideRef!=null){
            val guide = guideRef?.get()
            if(guide!=null){
                DebugLogUtils.logDebug("realAddGuideView real add guide view")
                HiBoardState.getYoGuideViewStatus().setValue(true)
                rootView.addView(guide, -1)
                StatusParams2.isGuideAnimationPlaying = true
            }
        }
    }

    /**
     * Gates run in a fixed order and the first one that fails logs and returns false. For example,
     * one card gives count 1 < 2 and stops before the query-sign check. A saved shown flag or a
     * lifecycle other than RESUMED also blocks the guide.
     */
    private fun canShowGuide(ignoreGuideShowingChecked: Boolean = false): Boolean {
        if (!ignoreGuideShowingChecked && guideShowing) {
            debugGuide("guide is showing")
            return false
        }
        if (SPUtils.getBoolean(AppContext.getGlobalContext(), "sp_scene", "is_yoyo_guide_show", false)) {
            debugGuide("guide already shown")
            return false
        }
        val count = getCardRepository().getCardCount()
        if (count < 2) {
            debugGuide("card number is $count")
            return false
        }
        val canQuery = ClosePolicy.isQuerySignEnabled()
        if (!canQuery) {
            debugGuide("query sign is false")
            return false
        }
        if (!permanentLoaded) {
            debugGuide("permanent cards not load finish")
            return false
        }
        if (StatusParams2.isCardShowing) {
            debugGuide("main pager is moved")
            return false
        }
        val currentState = SceneManager.stateCode
        if (currentState != PanelAction.CLOSE) {
            debugGuide("current state is $currentState")
            return false
        }

        val mainLayout = SceneDiRegistry.sceneMainPage.mainRv
        if (mainLayout == null || !mainLayout.isAtStart()) {
            debugGuide( "main rv is not scroll to top")
            return false
        }

        val hasResumed = lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED
        if (!hasResumed) {
            debugGuide("hiboard is not resume")
            return false
        }


        if (StatusParams2.isScrollBlocked) {
            debugGuide( "isMenuShown=true")
            return false
        }
        if (StatusParams2.isUpdateAnimationPlaying) {
            debugGuide("isUpdateAnimationPlaying=${StatusParams2.isUpdateAnimationPlaying}")
            return false
        }

        if (!hasCardChild()) {
            debugGuide("first card does not have a child")
            return false
        }

        if (isConfigurationChanged()) {
            DebugLogUtils.logDebug("%s configurationChangedAfterGuideShowing=true", "HIBOARD_SCENE_GUIDE")
            return false
        }

        if (StatusParams2.isScrollBlocked) {
            Logger.d("GuideManager", "%s cardContainerSizeNotMatch", "HIBOARD_SCENE_GUIDE")
            return false
        }
        // Only this branch resets guideShowing, so a later checkGuideCondition can try again once
        // the dialog is gone.
        if (HiBoardState.isShowRecommendDialog.value == true) {
            Logger.i("GuideManager", "GuideManager realAddGuideView isShowRecommendDialog true")
            guideShowing = false
            return false
        }
        return true
    }

    /**
     * guideShowing is set before the coroutine starts, so checks that run in between already see a
     * guide in progress. The layout is inflated with no parent and is not attached here;
     * realAddGuideView attaches it.
     */
    @SuppressLint("InflateParams")
    fun showGuide() {
        debugGuide("show guide")
        this.guideShowing = true
        CoroutineScope(Dispatchers.Main).launch {
            val inflater = LayoutInflater.from(AppContext.getGlobalContext())
            val guideContainerLayout =
                inflater.inflate(R.layout.layout_guide_container, null, false)
            guideView =
                guideContainerLayout
                    .findViewById(
                        R.id.guide_window
                    )
            DebugLogUtils.logDebug("%s show guide animation", "HIBOARD_SCENE_GUIDE")
            // setView, setIsStart and onCutDone are called in this order on the found guide view,
            // before the container is stored.
            guideView?.setView(guideContainerLayout)
            guideView?.setIsStart(true)
            guideView?.onCutDone()

            if (guideRef?.get() == null) {
                guideRef = WeakReference(guideContainerLayout)
            }
        }
    }

    fun isConfigurationChanged(): Boolean {
        return configurationChanged
    }

    companion object {


        /**
         * The first getOrCreate call fixes the lifecycle owner. Later calls return this instance
         * and ignore their argument.
         */
        private var instance: GuideManager? = null

        fun getOrCreate(lifecycleOwner: LifecycleOwner?): GuideManager {
            val guideManager = instance
            if (guideManager != null) return guideManager
            val newManager = GuideManager(lifecycleOwner)
            instance = newManager
            return newManager
        }

        /** Dismisses the shown guide, as leaving the main page does (SceneAnimationManager2 on open). */
        fun dismissGuide() {
            val manager = instance ?: return
            manager.guideView?.dismissGuide()
            manager.guideView = null
        }

        /**
         * Once this flag is saved, canShowGuide always fails at its second gate.
         */
        fun saveGuideShown() {
            SPUtils.save(AppContext.getGlobalContext(), "sp_scene", "is_yoyo_guide_show", true)
        }

    }
}
