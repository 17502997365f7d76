package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's feature switches in one place: the privacy agreement state (kept by
 * [ProtocolStateManager]: terms are agreement 1067, the privacy statement 1068), the light-system
 * and low-load flags of [LiteOsUtil], and the switches that the pages set at run time.
 */
object FeatureFlags {
    @JvmStatic
    val instance: FeatureFlags
        get() = this

    private var enabled = true
    private var lifecycleFlag = false

    /** Whether the status bar runs over the board in full screen (dark status bar content). */
    @JvmField
    val fullScreenStatusBar = MutableStateFlow(false)

    fun isProtocolAgreed(): Boolean = ProtocolStateManager.isProtocolAccepted()

    fun isAgreementSigned(): Boolean = isProtocolAgreed()

    fun isHiboardProtocolAccepted(): Boolean = isProtocolAgreed()

    val isSigned: Boolean
        get() = isProtocolAgreed()

    /** Data reports are sent only once the agreement is signed. */
    fun isRefreshEnabled(): Boolean = isProtocolAgreed()

    fun isLowLoad(): Boolean = LiteOsUtil.isLowLoad()

    fun isLiteOs(): Boolean = LiteOsUtil.isLiteOs()

    fun isSupportPopMenu(): Boolean = !LiteOsUtil.isLiteOs()

    fun isInfoCardFocusEnabled(): Boolean = !LiteOsUtil.isLiteOs()

    /** Off while the privacy page is in front: the floors ignore slide events then. */
    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setLifecycleFlag(value: Boolean) {
        lifecycleFlag = value
    }

    /** True when a newest version of the terms or the privacy statement differs from the one last shown. */
    fun needShowTips(termsVersion: Long?, privacyVersion: Long?): Boolean =
        (termsVersion != null && termsVersion != ProtocolStateManager.getSortKeyOneOrDefault()) ||
            (privacyVersion != null && privacyVersion != ProtocolStateManager.getSortKeyTwoOrDefault())

    fun saveNewestVersions(termsVersion: Long?, privacyVersion: Long?) {
        ProtocolStateManager.setSortKeyOne(termsVersion)
        ProtocolStateManager.setSortKeyTwo(privacyVersion)
    }

    fun setTermsUpdated(updated: Boolean) {
        ProtocolStateManager.setTermsDotNeeded(updated)
    }

    fun setPrivacyUpdated(updated: Boolean) {
        ProtocolStateManager.setShowDialogNeeded(updated)
    }
}
