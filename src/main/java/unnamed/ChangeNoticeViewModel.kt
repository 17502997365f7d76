/*
 * Builds the title, abstract and conclusion texts of a change notice from the responses of a
 * send-dialog request. applyResponses folds the responses into a bit set in flags: one bit for a
 * privacy-only change, one for plain rather than recommendation wording, and one for both
 * documents changing. The title, abstract and conclusion each mask those bits and pick a string
 * resource for that case. They format it through getResourceString, so applyResponses must run
 * first; otherwise every text takes the FLAG_NONE recommendation wording.
 */
package unnamed

import android.text.SpannableString
import androidx.lifecycle.ViewModel
import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_privacy_protocol.R as ProtocolR
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.SendDialogResponse
import com.hihonor.servicecore.utils.Logger

class ChangeNoticeViewModel : ViewModel() {

    /**
     * Bits are only ever OR-ed in, never cleared, so a second applyResponses call keeps every bit
     * set by the first one.
     */
    private var flags: Int = FLAG_NONE

    companion object {
        private const val TAG = "ChangeNoticeViewModel"

        private const val FLAG_NONE = 0
        // The privacy policy changed instead of the user agreement
        private const val FLAG_PRIVACY = 1 shl 0
        // Use the plain texts instead of the recommendation texts
        private const val FLAG_COMMON = 1 shl 1
        // Both documents changed
        private const val FLAG_BOTH = 1 shl 2

        /**
         * Covers all three bits, so masking flags with it yields one of the eight combinations
         * matched in the when blocks below.
         */
        private const val MASK_TYPE = FLAG_PRIVACY or FLAG_COMMON or FLAG_BOTH
    }

    /**
     * An empty list throws IndexOutOfBoundsException at dataString[0]. With exactly two responses
     * FLAG_BOTH is set and isPrivacy is ignored. Otherwise only the first response is read.
     * Example: one response with isPrivacy=true and isCommon=false gives flags 1. Two responses
     * whose first has isCommon=true gives 4 or 2 = 6.
     */
    fun applyResponses(dataString: List<SendDialogResponse>) {
        Logger.d(TAG, " ChangeNoticeViewModel dataString = $dataString")
        val dataLength = if (dataString.size == 2) {
            this.flags or FLAG_BOTH
        } else {
            this.flags or if (dataString[0].isPrivacy == true) {
                FLAG_PRIVACY
            } else {
                FLAG_NONE
            }
        }
        this.flags = dataLength
        // isCommon is always read from the first response, whether one or two responses were
        // passed.
        this.flags = dataLength or if (dataString[0].isCommon == true) {
            FLAG_COMMON
        } else {
            FLAG_NONE
        }
    }

    /**
     * Kotlin's infix and binds tighter than !=, so this tests (flags and FLAG_COMMON) != 0,
     * meaning the plain-wording bit is set.
     */
    fun hasAgreement(): Boolean {
        return this.flags and FLAG_COMMON != 0
    }

    /**
     * Each argument id is resolved to its string, with -1 standing for an empty string. The
     * results then fill the format placeholders of fmtId. When the global context has no
     * resources, the result is an empty string.
     */
    fun getResourceString(fmtId: Int, vararg argIds: Int): String {
        val res = AppContext.getGlobalContext().resources
        return res?.run {
            val args = argIds.map {
                if (it == -1) {
                    ""
                } else {
                    res.getString(it)
                }
            }.toTypedArray()

            res.getString(fmtId, *args)
        } ?: ""
    }

    /**
     * Has no branch for any FLAG_BOTH combination, so those pass -1 and the title is formatted
     * with an empty argument. Example: flags 6 falls to else, while flags 3 (plain wording,
     * privacy change) uses R.string.privacy.
     */
    val title: String
        get() {
            return getResourceString(
                R.string.change_notice_title, when (this.flags and MASK_TYPE) {
                    FLAG_NONE -> {
                        ProtocolR.string.recommend_agreement
                    }

                    FLAG_PRIVACY -> {
                        ProtocolR.string.recommend_privacy
                    }

                    FLAG_COMMON -> {
                        R.string.agreement
                    }

                    FLAG_COMMON or FLAG_PRIVACY -> {
                        R.string.privacy
                    }

                    else -> {
                        -1
                    }
                }
            )
        }

    /**
     * Formats the abstract with the changed-document name as the first argument and the
     * change-detail text as the second. Unlike title, it covers the both-documents cases.
     */
    fun createContentAbstract(): SpannableString{
        val type = when (this.flags and MASK_TYPE) {
            FLAG_NONE -> ProtocolR.string.recommend_agreement

            FLAG_PRIVACY -> ProtocolR.string.recommend_privacy

            FLAG_COMMON -> R.string.agreement

            FLAG_COMMON or FLAG_PRIVACY -> R.string.privacy

            // When both documents changed, the privacy bit does not alter the wording, so
            // FLAG_BOTH with or without FLAG_PRIVACY shares one string.
            FLAG_BOTH, FLAG_BOTH or FLAG_PRIVACY -> {
                ProtocolR.string.recommend_agreement_and_privacy
            }

            FLAG_BOTH or FLAG_COMMON, FLAG_BOTH or FLAG_COMMON or FLAG_PRIVACY -> {
                R.string.agreement_and_privacy
            }

            else -> -1
        }
        val content: String =
        getResourceString(
            R.string.change_notice_abstract_new, type, R.string.hiboard_privacy_change_detail
        )
        Logger.d(TAG," createContentAbstract content = $content")
        return SpannableString(content)
    }

    /**
     * Each case supplies a conclusion phrase plus a closing sentence. The two privacy-only cases
     * pass -1, so their sentence argument is empty.
     */
    fun contentConclusion(): SpannableString{
        val content: String = when (this.flags and MASK_TYPE) {
            FLAG_NONE ->
                getResourceString(
                    R.string.change_notice_conclusion,
                    ProtocolR.string.conclusion_recommend_agrrement,
                    ProtocolR.string.conclusion_recommend_agrrement_sentence
                )

            FLAG_PRIVACY ->
                getResourceString(
                    R.string.change_notice_conclusion,
                    ProtocolR.string.conclusion_recommend_privacy,
                    -1
                )

            // The plain agreement case reuses the agreement-and-privacy sentence as its second
            // argument.
            FLAG_COMMON ->
                getResourceString(
                    R.string.change_notice_conclusion,
                    R.string.conclusion_agrrement,
                    R.string.conclusion_agrrement_and_privacy_sentence
                )

            FLAG_COMMON or FLAG_PRIVACY ->
                getResourceString(
                    R.string.change_notice_conclusion,
                    R.string.conclusion_privacy,
                    -1
                )

            FLAG_BOTH, FLAG_BOTH or FLAG_PRIVACY ->
                getResourceString(
                    R.string.change_notice_conclusion,
                    ProtocolR.string.conclusion_recommend_agrrement_and_privacy,
                    ProtocolR.string.conclusion_recommend_agrrement_and_privacy_sentence
                )

            FLAG_BOTH or FLAG_COMMON, FLAG_BOTH or FLAG_COMMON or FLAG_PRIVACY ->
                getResourceString(
                    R.string.change_notice_conclusion,
                    R.string.conclusion_agrrement_and_privacy,
                    R.string.conclusion_agrrement_and_privacy_sentence
                )

            else -> ""
        }
        Logger.d(TAG,"contentConclusion content = $content")
        return SpannableString(content)
    }
}
