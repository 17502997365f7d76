package unnamed

import com.hihonor.servicecore.utils.Logger

class PrivacyUtil : Lifecycle2 {
    companion object {
        const val TAG = "PrivacyUtil"

    }

    override fun onPrivacySigned() {
        Logger.d(TAG, "onPrivacySigned ->")
        // Once privacy is signed, data is requested as a resume after the card slides in.
        RequestAndOperateHelper.requestData(CardAnimationType.RESUME, RefreshReason.SLIDED_IN)
    }

    override fun isPrivacyAgreed(): Boolean {
        // Agreed while the policy is not closed (the agreement's confirm opens it).
        return !ClosePolicy.isClosed()
    }

}
