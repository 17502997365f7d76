package unnamed

import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.hihonor.feed.remoteservice.IFeedDataCallback
import com.hihonor.feed.service.FeedDataService
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * The feed main page's settings as its pages and the activity read them: the shared main-page
 * state of [BaseMainManager], the main manager ([FeedMainManager]) with its full-screen state,
 * the info card on the launcher's screen (through the feed data callback), the entry's page code
 * and state, and the request type of the flow ("301" on the big-screen flow, "201" else).
 */
object AppSettings : BaseMainManager() {
    private const val TAG = "AppSettings"

    @get:JvmName("instanceValue")
    val instance: AppSettings
        get() = this

    fun getInstance(): AppSettings = this

    val mainManager: FeedMainManager
        get() = FeedMainManager

    /** Entered from outside the board: the pages start hidden and fade in. */
    val isOutEntry: Boolean
        get() = isReleased

    val fullScreenState: LiveData<Boolean>
        get() = FeedMainManager.getFullScreenState()

    /** The big-screen flow ("301" requests) on Tahiti and pads, the phone flow ("201") else. */
    val isTahitiOrPad: Boolean
        get() = DeviceUtils.isOpenTahitiOrPad()

    val isRecommendV2: Boolean
        get() = isTahitiOrPad

    fun isFlowMode(): Boolean = isTahitiOrPad

    fun isVideoMode(): Boolean = isTahitiOrPad

    val isLoggedIn: Boolean
        get() = AccountFacade.isLoggedIn()

    /** The user id that the feed's reports carry (FeedPageManager's). */
    val userId: String
        get() = FeedPageManager.uniqueId

    fun getUniqueId(): String = FeedPageManager.uniqueId

    fun getSessionId(): String? = getCurrentCategory()?.sessionId

    fun currentTabInfo(): ChannelCategory? = getCurrentCategory()

    fun getFeedbackLauncher(): ActivityResultLauncher<Intent>? = getLauncher()

    /** The lifecycle that the pages' list adapters run their work in: the host's activity. */
    fun getAdapterConfig(): LifecycleOwner? = SdkStateHolder.listener?.activity as? LifecycleOwner

    private var feedbackShowing = false

    fun setFeedbackShowing(showing: Boolean) {
        feedbackShowing = showing
    }

    fun isFeedbackShowing(): Boolean = feedbackShowing

    private var bubbleState = true

    /** False once the feed's bubble has shown. */
    fun saveBubbleState(state: Boolean) {
        bubbleState = state
    }

    fun getBubbleState(): Boolean = bubbleState

    /** The feed runs on the board (its data callback is bound), not as a page of its own. */
    fun isHiBoard(): Boolean = FeedDataService.isServiceBind()

    fun asyncLayoutInflater(): AsyncLayoutInflater? = FeedMainManager.getInflater()

    fun getAsyncLayoutInflater(): AsyncLayoutInflater? = asyncLayoutInflater()

    fun isMainProcess(): Boolean = ProcessUtils.isMainProcess(serviceCoreGlobalContext)

    /** The enter state that the tabs are laid out for: 1 on the first enter, 0 after. */
    fun getEnterState(): Int = if (isFirstEnter()) 1 else 0

    /** Every entry opens the feed page, so the enter event carries its page code. */
    fun getPageCode(enterSource: Int): String {
        Logger.d(TAG, "getPageCode enterSource=$enterSource")
        return BoardRegistry.FEED_PAGE.first
    }

    /** Opens the page that the intent's "backToPage" names. */
    fun handleDispatchChannelDefault(intent: Intent?) {
        val backToPage = intent?.extras?.getInt("backToPage") ?: return
        getMainPager()?.setCurrentPage(backToPage)
    }

    /** The factory of the pages' view models (plain and application view models). */
    fun viewModelFactory(): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(serviceCoreGlobalContext.applicationContext as Application)

    /** The card-style feed fills the screen (pulled up to full screen). */
    fun isCardStyleFull(): Boolean = FeedMainManager.isFullScreen()

    /** Pull-to-refresh is off in the feed's settings. */
    fun isRefreshDisabled(): Boolean = !FeedSettings.isPullRefreshEnabled()

    fun isPrivacyAgreed(): Boolean = ClosePolicy.isAgreed()

    /** The session start mode that requests carry when they name none. */
    fun getChannel(): String = getCurrentTabId()

    fun getCurrentChannel(): ChannelCategory? = getCurrentCategory()

    /** Opens the detail of the item [uniqueId] from the current tab's banner, at the banner's page position. */
    fun enterDetailDefault(uniqueId: String, isAutoPlay: Boolean, pagePosition: String?) {
        val topTab = getCurrentPage()?.getPageManager()?.getTopTab() ?: return
        HiFeedServiceManager.instance.enterDetail(serviceCoreGlobalContext, uniqueId, topTab, true, pagePosition, null, isAutoPlay)
    }

    /** Before the open animation: the pages start from their top. */
    fun reset() {
        getMainPager()?.resetScroll()
        // The action that the news feed bridge left for a scene reset runs once.
        onSceneReset?.let {
            onSceneReset = null
            it()
        }
    }

    // The launcher's news feed card, as NewsFeedBridge tells the board about it: its scroll
    // offset and translation/scale, the open scene, the card's scroll hints and select mode.
    private var onSceneReset: (() -> Unit)? = null
    private var sceneOpen = false
    private var cardScrollOffset = 0f
    private var cardTranslationX = 0f
    private var cardScale = 1f
    private var scrollIdeaTime = 0L
    private var selectMode = false

    /** The news feed card shows: the feed feature is on. */
    fun hasNewsFeed(): Boolean = FeedSettings.isFeatureEnabled(serviceCoreGlobalContext)

    /** The launcher's home went away: the feed page closes. */
    fun hideHome() {
        hideFeedPage()
    }

    /** [action] runs at the next reset (the next open). */
    fun setOnSceneReset(action: () -> Unit) {
        onSceneReset = action
    }

    fun isSceneOpen(): Boolean = sceneOpen

    fun setSceneOpen(open: Boolean) {
        sceneOpen = open
    }

    fun setScrollOffset(offset: Float) {
        cardScrollOffset = offset
    }

    fun updateScrollTransform(translationX: Float, scale: Float) {
        cardTranslationX = translationX
        cardScale = scale
    }

    /** The card hinted the user to scroll into the feed: the time of the hint. */
    fun recordScrollIdea() {
        scrollIdeaTime = System.currentTimeMillis()
    }

    /** The card stopped scrolling: the feed's current list stops its fling. */
    fun stopScroll() {
        getCurrentPage()?.stopFling()
    }

    fun enterSelectMode() {
        selectMode = true
    }

    fun exitSelectMode() {
        selectMode = false
    }

    /**
     * The info card that the feed opens from: the board's own card when the feed shows in the
     * board's process (the host that InfoCardViewHelper hands FeedMainManager as it opens the feed),
     * else the card on the launcher's screen, while the board's feed data callback is bound.
     */
    fun getInfoCardHost(): InfoCardHost? = FeedMainManager.infoCardHost?.let { InfoCardHost(null, it) }
        ?: FeedDataService.getDataCallback()?.let { InfoCardHost(it) }

    class InfoCardHost(private val callback: IFeedDataCallback?, private val local: unnamed.InfoCardHost? = null) {
        fun onOpenAnimEnd() {
            try {
                if (local != null) local.onOpenAnimEnd() else callback?.onOpenAnimEnd()
            } catch (e: Exception) {
                Logger.e(TAG, "onOpenAnimEnd error=$e")
            }
        }

        fun getInfoCardPosition(): Int? =
            local?.getInfoCardOffsetInScreen(true, false) ?: FeedDataService.getInfoCardPosition()

        fun setInfoCardPosition(position: Int) {
            try {
                if (local != null) local.setInfoCardPosition(position) else callback?.setInfoCardPosition(position)
            } catch (e: Exception) {
                Logger.e(TAG, "setInfoCardPosition error=$e")
            }
        }
    }
}
