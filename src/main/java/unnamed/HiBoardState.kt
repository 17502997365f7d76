/*
 * Singleton holding shared UI state. Plain fields carry indices, titles and jump targets. LiveData
 * comes in pairs, where each Flow-named value is the distinctUntilChanged view of a
 * MutableLiveData and re-emits only when the value changes. openCard and openCardAt post a jump on
 * the main thread: they set cardId (and sourceIndex) before firing fromSourceLive, and jumpCardId
 * and jumpNotifyId read those fields back. The guide-dialog flag is loaded lazily from MMKV.
 * Functions at the end expose the same state in call form.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.tencent.mmkv.MMKV

object HiBoardState {
    @JvmField
    var isMineVisible = false
    @JvmField
    var cardIndex: Int = 0
    @JvmField
    var sourceIndex: Int = 0
    @JvmField
    var cardTitle: String? = null
    @JvmField
    var jumpUrl: String? = null
    @JvmField
    var deepLink: String? = null
    /** The host hash of a fast app jump (the service page's jump_fast_app). */
    var jumpHostHash: String? = null
    @JvmField
    var fromSource: String? = null
    @JvmField
    var fromPage: String? = null

    fun isMineVisible(): Boolean = isMineVisible

    // 未读到true时每次都重新从MMKV读取
    var guideDialogShown: Boolean? = null
        get() {
            // Null and false both trigger a reread, so the stored flag is fetched on every access
            // until it reads true. From then on the cached true is returned without touching MMKV.
            // Example: accesses read false, false, then true once the store changes, and reading
            // stops there. A value assigned through the setter is cached as well, but an assigned
            // false is replaced by the next read.
            if (field == null || field == false) {
                // Multi-process mode lets writes made to this store by other processes be seen
                // here.
                field = MMKV.mmkvWithID("HIBOARD_MINE_PAGE", MMKV.MULTI_PROCESS_MODE)
                        .decodeBool("IS_GUIDE_DIALOG_SHOWED", false)
            }
            return field
        }

    @JvmField
    var pageCount: Int = 0
    @JvmField
    var pageIndex: Int = 0
    @JvmField
    var tabIndex = 0

    var isSearchOpen: Boolean = false

    @JvmField
    var isFullScreen: Boolean = false

    @JvmField
    var cardName: String? = null
    @JvmField
    var isHomeReady: Boolean = false

    @JvmField
    var lastIndex = 0

    @JvmField
    var isInitialized: Boolean = false

    @JvmField
    var isShowingGuide: Boolean = false

    @JvmField
    var isPrivacyShowing = false

    var isOnboarding: Boolean = false

    var isLibraryLoaded = false

    val hiBoardMainLive = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeats: posting true, true, false to hiBoardMainLive yields only
     * true then false here.
     */
    @JvmField
    val hiBoardMainFlow: LiveData<Boolean> = hiBoardMainLive.distinctUntilChanged()
    @JvmField
    val yoGuideLive = MutableLiveData(false)
    @JvmField
    val yoGuideViewStatus = MutableLiveData(false)
    @JvmField
    val yoGuideStatusFlow: LiveData<Boolean> = yoGuideViewStatus.distinctUntilChanged()
    var isPageReady: Boolean = true

    val privacyViewLive = MutableLiveData<Boolean>()
    @JvmField
    val privacyViewFlow: LiveData<Boolean> = privacyViewLive.distinctUntilChanged()
    val privacyDialogLive = MutableLiveData<Boolean>()
    val privacyTipsLive = MutableLiveData<Boolean>()
    val privacyTipsShownLive = MutableLiveData<Boolean>()
    val privacyTipsShownFlow: LiveData<Boolean> = privacyTipsShownLive.distinctUntilChanged()

    @JvmField
    var privacyStep: AgreementType = AgreementType.PRIVACY

    val minePrivacyDialogLive = MutableLiveData<Boolean>()
    @JvmField
    val minePrivacyDialogFlow: LiveData<Boolean> = minePrivacyDialogLive.distinctUntilChanged()
    val privacyTipsNeedLive = MutableLiveData<Boolean>()
    @JvmField
    val privacyTipsNeedFlow: LiveData<Boolean> = privacyTipsNeedLive.distinctUntilChanged()
    @JvmField
    val guideVisibleLive = MutableLiveData(false)
    /** True while the recommend dialog shows (the guide and the privacy dialogs wait for it). */
    @JvmField
    val isShowRecommendDialog = MutableLiveData(false)
    @JvmField
    val bannerVisibleLive = MutableLiveData(false)
    @JvmField
    val guideShownLive = MutableLiveData(false)
    val privacyStatusLive = MutableLiveData(false)

    val fromSourceLive = MutableLiveData<String>()

    /** The jump's source, card and notification (the push's notify id is its source index), as the main page's jump dispatch reads them. */
    val jumpFromSource: MutableLiveData<String>
        get() = fromSourceLive
    val jumpCardId: String
        get() = cardId
    val jumpNotifyId: Int
        get() = sourceIndex
    var cardId: String = ""

    val mineReadyLive = MutableLiveData<Boolean>()
    @JvmField
    var cardData: JumpTrackParams = JumpTrackParams()

    val libraryResumeLive = MutableLiveData(false)
    val libraryResumeFlow: LiveData<Boolean> = libraryResumeLive.distinctUntilChanged()

    /**
     * LiveData.value may only be set on the main thread, so the body is marshalled there. cardId
     * is assigned before fromSourceLive fires, so its observers read the new cardId.
     */
    fun openCard(fromSource: String, cardId: String) = MainThreadExecutor.withMain {
        this.cardId = cardId
        fromSourceLive.value = fromSource
    }

    /**
     * Uses the same ordering as openCard. cardId and sourceIndex are both set before
     * fromSourceLive fires, so observers reading jumpCardId and jumpNotifyId get the new pair.
     */
    fun openCardAt(fromSource: String, cardId: String, sourceIndex: Int) = MainThreadExecutor.withMain {
        this.cardId = cardId
        this.sourceIndex = sourceIndex
        fromSourceLive.value = fromSource
    }

    // Call forms of the state above, as the pages and managers read and set it.
    @JvmName("getCardDataCall") fun getCardData() = cardData
    /**
     * JvmName gives these functions JVM names ending in Call, so they don't collide with the
     * accessors Kotlin generates for properties of the same name, such as getHiBoardMainLive.
     */
    @JvmName("getHiBoardMainLiveCall") fun getHiBoardMainLive() = hiBoardMainLive
    @JvmName("getHiBoardMainFlowCall") fun getHiBoardMainFlow() = hiBoardMainFlow
    @JvmName("getPrivacyTipsLiveCall") fun getPrivacyTipsLive() = privacyTipsLive
    @JvmName("getPrivacyStepCall") fun getPrivacyStep() = privacyStep
    @JvmName("getFromSourceLiveCall") fun getFromSourceLive() = fromSourceLive
    @JvmName("getGuideShownLiveCall") fun getGuideShownLive() = guideShownLive
    @JvmName("getPageCountCall") fun getPageCount() = pageCount
    @JvmName("getYoGuideViewStatusCall") fun getYoGuideViewStatus() = yoGuideViewStatus
    @JvmName("getMinePrivacyDialogLiveCall") fun getMinePrivacyDialogLive() = minePrivacyDialogLive
    @JvmName("getMineReadyLiveCall") fun getMineReadyLive() = mineReadyLive
    @JvmName("getTabIndexCall") fun getTabIndex() = tabIndex
    /**
     * The isSearchOpen property has a generated getter named isSearchOpen(), so this call form
     * needs its own JvmName.
     */
    @JvmName("isSearchOpenCall") fun isSearchOpen() = isSearchOpen
    fun getFromSource() = fromSource
    fun getFromPage() = fromPage
    fun setCardIndex(value: Int) { cardIndex = value }
    @JvmName("setPrivacyShowingCall") fun setPrivacyShowing(value: Boolean) { isPrivacyShowing = value }
    @JvmName("setPageCountCall") fun setPageCount(value: Int) { pageCount = value }
    @JvmName("setPageIndexCall") fun setPageIndex(value: Int) { pageIndex = value }
    @JvmName("setShowingGuideCall") fun setShowingGuide(value: Boolean) { isShowingGuide = value }
    @JvmName("setSearchOpenCall") fun setSearchOpen(value: Boolean) { isSearchOpen = value }
    @JvmName("setLastIndexCall") fun setLastIndex(value: Int) { lastIndex = value }
    @JvmName("setTabIndexCall") fun setTabIndex(value: Int) { tabIndex = value }
    @JvmName("setHomeReadyCall") fun setHomeReady(value: Boolean) { isHomeReady = value }
}
