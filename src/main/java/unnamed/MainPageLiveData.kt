package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The main page's shared states, as the card, person and mine pages read them. The states that
 * [HiBoardState] keeps are read from there; the others live here.
 */
object MainPageLiveData {

    private val exposureRefresh = MutableLiveData<Boolean>()
    private val leftLauncher = MutableLiveData<Boolean>()
    private val jumpEvent = MutableLiveData<String>()
    private val mineLoading = MutableLiveData<Boolean>()
    private val mineVisible = MutableLiveData<Boolean>()
    private val needSignProtocol = MutableLiveData<Boolean>()
    private val sliding = MutableLiveData<Boolean>()

    /** The notification that the board was last opened from. */
    @get:JvmName("jumpNotifyIdValue")
    @set:JvmName("setJumpNotifyIdValue")
    var jumpNotifyId: String? = null

    val minePrivacyDialogLive: MutableLiveData<Boolean>
        get() = HiBoardState.minePrivacyDialogLive

    val privacyTipsNeedLive: MutableLiveData<Boolean>
        get() = HiBoardState.privacyTipsNeedLive

    var libraryLoaded: Boolean
        get() = HiBoardState.isLibraryLoaded
        set(value) {
            HiBoardState.isLibraryLoaded = value
        }

    fun getJumpNotifyId(): String? = jumpNotifyId

    fun isPrivacyShowing(): Boolean = HiBoardState.isPrivacyShowing

    fun isShowingGuide(): Boolean = HiBoardState.isShowingGuide

    fun getMineReady(): MutableLiveData<Boolean> = HiBoardState.mineReadyLive

    fun getJumpSourceLive(): MutableLiveData<String> = HiBoardState.fromSourceLive

    fun getLibraryResumeFlow(): LiveData<Boolean> = HiBoardState.libraryResumeFlow

    fun getExposureRefresh(): MutableLiveData<Boolean> = exposureRefresh

    fun getLeftLauncher(): MutableLiveData<Boolean> = leftLauncher

    /** The jump event that opened the board ("push_transparent_event", "jump_card_set", …). */
    fun getLiveData(): MutableLiveData<String> = jumpEvent

    fun getMineLoading(): MutableLiveData<Boolean> = mineLoading

    fun getMineVisibleLive(): MutableLiveData<Boolean> = mineVisible

    fun getNeedSignProtocolLiveData(): MutableLiveData<Boolean> = needSignProtocol

    fun getSlidingLiveData(): MutableLiveData<Boolean> = sliding
}
