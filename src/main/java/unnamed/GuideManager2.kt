/*
 * Decides when to show a one-time guide on the main scene page and signals it by posting true to
 * StatusParams.statusLiveData. On construction it reads whether permanent cards have finished
 * loading, subscribing once to "card_load_finish" if not. It also reads the persisted shown flag
 * and starts forwarding HiBoardState.hiBoardMainFlow changes to MainChangeObserver.
 * checkGuideCondition waits one second on the owner's lifecycle scope, then runs the
 * shouldShowGuide gate, and showGuide runs only if every check passes. The companion keeps one
 * instance created on first getOrCreate and records the shown state both in memory and in shared
 * preferences under "sp_scene".
 */
package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.TouchBarAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * lifeCycleOwner supplies the coroutine scope for checkGuideCondition and the RESUMED state that
 * shouldShowGuide requires.
 */
class GuideManager2(private val lifeCycleOwner: LifecycleOwner) {
    private val cardStore by lazy { CardStateProvider.getInstance() }
    /**
     * This starts from the persisted "isFinish" value and is later updated by cardLoadObserver;
     * while it is false, shouldShowGuide refuses.
     */
    private var isPermanentCardsLoaded = false
    /**
     * This is set by showGuide and blocks checkGuideCondition from showing the guide again while
     * it is true.
     */
    private var guideShowing = false
    private var configurationChanged = false
    /**
     * The observer is lazy so it can refer to itself. It unregisters before doing anything else,
     * so only the first load-finish event is handled; it then stores the value and re-runs the
     * check.
     */
    private val cardLoadObserver: Observer<Boolean> by lazy {
        Observer<Boolean> {
            LiveEventBus.get("card_load_finish", Boolean::class.java)
                .removeObserver(cardLoadObserver)
            isPermanentCardsLoaded = it
            Logger.d(TAG, "HIBOARD_SCENE_GUIDE permanent card load finish is:it")
            //检查条件
            checkGuideCondition()
        }
    }
    /**
     * This is the in-memory copy of the persisted shown flag, set by saveGuideShown.
     * shouldShowGuide reads preferences directly instead of this field.
     */
    var isGuideShown = false

    init {
        initCardLoadState()
        isGuideShown = SPUtils.getBoolean(
            AppContext.application,
            "sp_scene",
            GUIDE_SHOW_SP_KEY,
            false
        )
        val data = HiBoardState.hiBoardMainFlow
        // observeForever keeps this observer active whatever the owner's lifecycle state.
        data.observeForever { flag ->
            MainChangeObserver.onMainPagerChanged(flag)
        }
    }

    /**
     * Can be called repeatedly. Each call launches its own delayed evaluation, and the
     * guideShowing test stops a second show.
     */
    fun checkGuideCondition() {
        Logger.d("HIBOARD_SCENE_GUIDE checkGuideCondition")
        lifeCycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            // The guideShowing test and showGuide run under one lock on this instance, so two
            // pending checks cannot both pass the test.
            synchronized(this@GuideManager2) {
                if (guideShowing) {
                    Logger.i(TAG, "HIBOARD_SCENE_GUIDE guide is showing")
                    return@launch
                }
                if (shouldShowGuide()) {
                    showGuide()
                }
            }
        }
    }


    /**
     * Subscribes to the card load event only when preferences do not already say loading finished,
     * so an already finished load needs no event.
     */
    fun initCardLoadState() {
        isPermanentCardsLoaded = SPUtils.getBoolean(
            AppContext.globalContext,
            "sp_scene",
            "isFinish",
            false
        )

        if (!isPermanentCardsLoaded) {
            LiveEventBus.get("card_load_finish", Boolean::class.java)
                .observeForever(cardLoadObserver)
        }
    }


    /**
     * Posts false only when the guide view is currently reported as showing, so nothing is posted
     * otherwise.
     */
    fun resetMainPagerState() {
        if (HiBoardState.yoGuideViewStatus.value == true) {
            StatusParams.statusLiveData.postValue(false)
        }
    }


    /**
     * Walks the stack view's first child as a ViewGroup, then that child's first child as a
     * CardItemView, then that view's first child. Any missing view or failed cast yields false.
     */
    fun isFirstCardHasChild(): Boolean {
        return CardListAdapter.getStackView()
            ?.getChildAt(0)
            ?.let { it as? ViewGroup }
            ?.getChildAt(0)
            ?.let { it as? CardItemView }
            ?.getChildAt(0) != null
    }

    /**
     * Checks run in order and the first failing one logs and returns false. With ignoreLocalRecord
     * true, the persisted shown flag is treated as false. For example, getCardNumber() of 1 is
     * below MIN_CARD_NUMBER of 2 and stops the check before any later condition is read.
     */
    private fun shouldShowGuide(ignoreLocalRecord: Boolean = false): Boolean {
        Logger.d(TAG, "shouldShowGuide ignoreLocalRecord=$ignoreLocalRecord")
        val isGuideShown = if (ignoreLocalRecord) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE ignoreLocalRecord")
            false

        } else {
            SPUtils.getBoolean(
                AppContext.globalContext,
                "sp_scene",
                GUIDE_SHOW_SP_KEY,
                false,
            )
        }
        if (isGuideShown) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE guide already shown")
            return false
        }
        val cardNumber = cardStore.getCardNumber()
        if (cardNumber < MIN_CARD_NUMBER) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE card number is $cardNumber")
            return false
        }
        if (!ClosePolicy.isQuerySignValid) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE query sign is false")
            return false
        }
        if (!isPermanentCardsLoaded) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE permanent cards not load finish")
            return false
        }
        if (StatusParams.dragging) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE main pager is moved")
            return false
        }
        val currState = SceneStateController.getSceneStateCode()
        // The guide is allowed only while the scene panel is in PanelAction.CLOSE.
        if (currState != PanelAction.CLOSE) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE current state is $currState")
            return false
        }
        // A null mainRv counts as not at the start and blocks the guide.
        if (SceneServiceLocator.sceneMainPage.mainRv?.isAtStart() != true) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE main rv is not scroll to top")
            return false
        }
        if (lifeCycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE hiboard is not resume")
            return false
        }
        if (StatusParams.menuShown) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE isMenuShown=${StatusParams.menuShown}")
            return false
        }
        if (StatusParams.updateAnimationPlaying) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE isUpdateAnimationPlaying=${StatusParams.updateAnimationPlaying}")
            return false
        }
        if (!isFirstCardHasChild()) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE first card does not have a child")
            return false
        }
        if (configurationChanged) {
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE configurationChangedAfterGuideShowing=true")
            return false
        }
        // Besides refusing, this branch clears guideShowing, so a later check can show the guide
        // once the recommend dialog is gone.
        if(HiBoardState.isShowRecommendDialog.value == true) {
            Logger.i(TAG, "GuideManager realAddGuideView isShowRecommendDialog true")
            guideShowing = false
            return false
        }
        return true
    }

    class MainChangeObserver private constructor(){
        companion object {

            /**
             * When the main flow turns false while the guide view is reported as showing, posting
             * false asks observers to hide it.
             */
            fun onMainPagerChanged(state: Boolean) {
                if (!state && HiBoardState.yoGuideViewStatus.value == true) {
                    Logger.d(TAG, "HIBOARD_SCENE_GUIDE isShowHiBoardMainChange state: $state")
                    StatusParams.statusLiveData.postValue(false)
            }
        }
    }

    }

     @SuppressLint("InflateParams")
     private fun showGuide() {
        Logger.d(TAG, "HIBOARD_SCENE_GUIDE show guide")
        guideShowing = true
         StatusParams.statusLiveData.postValue(true)
    }


    companion object {
        private const val TAG = "GuideManager"
        private const val GUIDE_SHOW_SP_KEY = "is_yoyo_guide_show"
        private const val MIN_CARD_NUMBER = 2

        /**
         * The first LifecycleOwner passed to getOrCreate builds the instance, and later owners are
         * ignored.
         */
        private var instance: GuideManager2? = null

        fun getOrCreate(lifeCycleOwner: LifecycleOwner): GuideManager2 =
            instance ?: GuideManager2(lifeCycleOwner).apply {
                        instance = this
                    }
        /**
         * A non-null tag also hides the guide on the main page. Preferences are written only when
         * the in-memory flag is still false, and the flag is then set to true in every case.
         */
        fun saveGuideShown(lifeCycleOwner: LifecycleOwner, tag: String? = null) {
            val isGuideShown = getOrCreate(lifeCycleOwner).isGuideShown
            Logger.i(TAG, "HIBOARD_SCENE_GUIDE saveGuideShown isGuideShown=$isGuideShown tag=$tag")
            if (tag != null) {
                TouchBarAdapter.hideGuideOnMain()
            }
            if (!isGuideShown) {
                SPUtils.save(
                    AppContext.globalContext,
                    "sp_scene",
                    GUIDE_SHOW_SP_KEY,
                    true,
                )
            }
            getOrCreate(lifeCycleOwner).isGuideShown = true
        }
        fun shouldShowGuide(lifeCycleOwner: LifecycleOwner, ignoreLocalRecord: Boolean): Boolean =
            getOrCreate(lifeCycleOwner).shouldShowGuide(ignoreLocalRecord)

    }
}
