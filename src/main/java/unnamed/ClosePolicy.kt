package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.hihonor.servicecore.utils.NetworkUtils
import com.tencent.mmkv.MMKV

/**
 * The board's privacy-agreement state, under the names that its callers ask it by. The agreement
 * itself (agreed, from the setup wizard, the signed versions, a demonstration device) is
 * [ProtocolStateManager]'s: set through it, in the multi-process store `privacy_status` that the
 * express, feed and provider parts read, so that one agreement reaches every reader. Kept in
 * preferences of its own: the state of the signing with the account server, and the flags of the
 * change notice and its red dots.
 */
object ClosePolicy {

    private const val SP_NAME = "close_policy"
    private const val KEY_COMMON_SIGN_FAILED = "common_sign_failed"
    private const val KEY_SIGN_PENDING = "sign_pending"
    private const val KEY_NEED_SIGN_COMMON = "need_sign_common"
    private const val KEY_NEED_SIGN_PRIVACY = "need_sign_privacy"
    private const val KEY_PRIVACY_CHECKED = "privacy_checked"
    private const val KEY_PRIVACY_SYNCED = "privacy_synced"
    private const val KEY_CLOSE_ENABLED = "close_enabled"
    private const val KEY_PROMPT_ENABLED = "prompt_enabled"
    private const val KEY_NEED_CLOSE = "need_close"
    private const val KEY_PRIVACY_SHOWN = "privacy_shown"
    private const val KEY_PROTOCOL_SHOWN = "protocol_shown"
    private const val KEY_BACK_DISMISS = "back_dismiss_allowed"
    private const val KEY_OUTSIDE_DISMISS = "outside_dismiss_allowed"
    private const val KEY_AGREE_DISMISS = "agree_dismiss_allowed"
    private const val KEY_RED_DOT_DEVICE = "red_dot_device"
    private const val KEY_RED_DOT_SERVICE = "red_dot_service"
    private const val KEY_NEW_ADVISE = "new_advise"

    @JvmStatic
    val instance: ClosePolicy
        get() = this

    fun get(): ClosePolicy = this

    @Volatile
    private var coldStart = true

    private fun sp(context: Context = AppContext.globalContext): SharedPreferences =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    private fun read(key: String, default: Boolean = false): Boolean = sp().getBoolean(key, default)

    private fun write(key: String, value: Boolean, context: Context = AppContext.globalContext) {
        sp(context).edit().putBoolean(key, value).apply()
    }

    /**
     * Whether the user agreed: the keys that ProtocolStateManager.isProtocolAccepted reads (the
     * board's agreement or the setup wizard's), read afresh as the express and feed parts read
     * them, since that call keeps a true for the process and so misses a withdrawal made in
     * another one.
     */
    @JvmStatic
    fun isAgreed(): Boolean = ProtocolStateManager.isDemoDeviceMode() || try {
        val store = MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE)
        store.decodeBool("isAgree") || store.decodeBool("tms_status")
    } catch (e: IllegalStateException) {
        false
    }
    fun isPrivacyAgreed(): Boolean = isAgreed()
    fun isProtocolAgreed(): Boolean = isAgreed()
    fun querySignStatus(): Boolean = isAgreed()
    fun isSigned(): Boolean = isAgreed()
    fun isSignedIn(): Boolean = isAgreed()
    fun isSignValid(): Boolean = isAgreed()
    fun isSignEnabled(): Boolean = isAgreed()
    fun isEnabled(): Boolean = isAgreed()
    fun isFeatureEnabled(): Boolean = isAgreed()
    fun isProtocolEnabled(): Boolean = isAgreed()
    fun isQuerySignEnabled(): Boolean = isAgreed()
    fun isNetworkAllowed(): Boolean = isAgreed()
    fun isGrsServiceEnabled(): Boolean = isAgreed()
    fun isReportEnabled(): Boolean = isAgreed()
    fun shouldSkipAgreement(): Boolean = isAgreed()
    val isClosePolicy: Boolean get() = isAgreed()
    val isQuerySignValid: Boolean get() = isAgreed()

    /**
     * The confirm's flag: true agrees; false only re-arms the check (the workspace clears it on
     * pause, the agreement's page on opening), so the stored agreement stays.
     */
    @JvmStatic
    fun setAgreed(agreed: Boolean) {
        if (agreed) ProtocolStateManager.setTmsStatus(AppContext.globalContext, true)
    }
    fun setProtocolAgreed(agreed: Boolean) = setAgreed(agreed)

    /** Saves the agreement (the board's and the feed's dialogs) or the refusal, which clears it. */
    fun saveAgreementState(context: Context, agreed: Boolean) {
        if (agreed) {
            ProtocolStateManager.setTmsStatus(context, true)
        } else {
            ProtocolStateManager.signOobePrivacy(context, false)
        }
    }
    fun setProtocolAgreed(context: Context, agreed: Boolean) = saveAgreementState(context, agreed)
    fun setAgreementSigned(context: Context, agreed: Boolean) = saveAgreementState(context, agreed)
    fun setAgreementState(context: Context, agreed: Boolean) = saveAgreementState(context, agreed)
    fun saveAgreed(context: Context, agreed: Boolean) = saveAgreementState(context, agreed)

    /** The setup wizard's answer: it is the agreement, and it came from the wizard. */
    fun setOobeAgree(context: Context, agreed: Boolean) = ProtocolStateManager.signOobePrivacy(context, agreed)

    fun isFromOobe(): Boolean = ProtocolStateManager.isFromOobe()

    /** Closed: the privacy statement is not agreed, so what waits for it stays shut. */
    fun isClosed(): Boolean = !isAgreed()
    fun setClosed(closed: Boolean) = setAgreed(!closed)

    // The signed versions: the agreement's (1067) and the privacy statement's (1068).
    fun getAgreementVersion(): Long = ProtocolStateManager.getSortKeyOneOrDefault()
    fun setAgreementVersion(version: Long) = ProtocolStateManager.setSortKeyOne(version)
    fun getPrivacyVersion(): Long = ProtocolStateManager.getSortKeyTwoOrDefault()
    fun setPrivacyVersion(version: Long) = ProtocolStateManager.setSortKeyTwo(version)

    // Signing with the account server: it needs the network.
    fun canSign(): Boolean = NetworkUtils.isNetworkConnected(AppContext.globalContext)
    fun isDemoDevice(): Boolean = ProtocolStateManager.isDemoDeviceMode()
    fun isAmsCheckFailed(): Boolean = read(KEY_COMMON_SIGN_FAILED)
    fun setCommonSignFailed(failed: Boolean) = write(KEY_COMMON_SIGN_FAILED, failed)
    fun setSignPending(pending: Boolean) = write(KEY_SIGN_PENDING, pending)
    fun setNeedSignCommon(need: Boolean) = write(KEY_NEED_SIGN_COMMON, need)
    fun setPrivacyFlag(need: Boolean) = write(KEY_NEED_SIGN_PRIVACY, need)
    fun setPrivacyChecked(checked: Boolean) = write(KEY_PRIVACY_CHECKED, checked)
    fun setPrivacySynced(synced: Boolean) = write(KEY_PRIVACY_SYNCED, synced)

    // The change notice.
    fun setCloseEnabled(enabled: Boolean) = write(KEY_CLOSE_ENABLED, enabled)
    fun setPromptEnabled(enabled: Boolean) = write(KEY_PROMPT_ENABLED, enabled)
    fun setNeedClose(needClose: Boolean) = write(KEY_NEED_CLOSE, needClose)
    fun setPrivacyShown(shown: Boolean) = write(KEY_PRIVACY_SHOWN, shown)
    fun setProtocolShown(shown: Boolean) = write(KEY_PROTOCOL_SHOWN, shown)
    fun setBackDismissAllowed(allowed: Boolean) = write(KEY_BACK_DISMISS, allowed)
    fun setOutsideDismissAllowed(allowed: Boolean) = write(KEY_OUTSIDE_DISMISS, allowed)
    fun setAgreeDismissAllowed(allowed: Boolean) = write(KEY_AGREE_DISMISS, allowed)

    // Red dots of the settings and about pages.
    fun isRedDotRequired(): Boolean = read(KEY_RED_DOT_DEVICE) || read(KEY_RED_DOT_SERVICE)
    fun isRedDotPending(): Boolean = read(KEY_NEW_ADVISE)
    fun shouldShowRedDot(): Boolean = isRedDotRequired()
    fun shouldShowRedDotOnD(): Boolean = read(KEY_RED_DOT_DEVICE)
    fun shouldShowRedDotOnS(): Boolean = read(KEY_RED_DOT_SERVICE)
    fun hasNewAdvise(): Boolean = read(KEY_NEW_ADVISE)

    /** True on the first ask of the process only. */
    fun isColdStart(): Boolean {
        val first = coldStart
        coldStart = false
        return first
    }

    /** Mode 2 clears the stored agreement (the user withdrew it); other modes keep it. */
    fun clearSpByMode(context: Context, mode: Int) {
        if (mode == 2) saveAgreementState(context, false)
    }

    fun clearAll() {
        sp().edit().clear().apply()
    }
}
