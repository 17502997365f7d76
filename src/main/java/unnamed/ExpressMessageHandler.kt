/*
 * Parses an express push payload from JSON, checks it, and forwards it to a content provider call
 * on the IO dispatcher. handlePushContent decodes the text through a type token and drops messages
 * that fail isValidMessage. launchHandling then starts a coroutine that packs the message ID and
 * the re-serialized message body into a Bundle for sendBundle. Errors thrown while parsing or
 * before the launch are caught and logged, not rethrown.
 */
package unnamed

import android.os.Bundle
import com.hihonor.intelligent.feature.push.domain.model.ExpressMessage
import com.hihonor.intelligent.feature.push.domain.model.ExpressPushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.launch

class ExpressMessageHandler {

    companion object {
        private const val TAG = "PUSH_EXPRESS"

        private const val EXPRESS_DATA_CHANGED_URI =
            "content://com.hihonor.hiboard.provider.express_list"
        private const val PROVIDER_METHOD = "express_event"
        private const val PROVIDER_CALL_ARG = "msgId"
        private const val PROVIDER_CALL_MESSAGE = "message"
    }

    /**
     * Three checks in order: the body must exist, its business type must be exactly "EXPRESS", and
     * the user must match.
     */
    fun isValidMessage(message: ExpressPushMessage): Boolean {
        val expressMessage = message.expressMessage
        if (expressMessage == null) {
            Logger.w(TAG, "PUSH message has no message body")
            return false
        }
        if (expressMessage.businessType != "EXPRESS") {
            Logger.w(TAG, "PUSH message business type is not EXPRESS")
            return false
        }
        val currentAccountUserId = AccountUtil.accountInfo?.accountId
        // The user check runs only when both IDs are non-null, so a message without a userId, or
        // with no signed-in account, still passes.
        if (currentAccountUserId != null &&
            expressMessage.userId != null &&
            expressMessage.userId != currentAccountUserId) {
            Logger.w(TAG, "message user id is not current user id")
            return false
        }
        return true
    }

    fun handlePushContent(msgId: Long, content: String) {
        try {
            val type = ExpressPushMessageTypeToken().type
            // A null parse result skips the let block silently, with no log.
            MoshiUtils.moshiBuild.adapter<ExpressPushMessage>(type).fromJson(content)?.let { message ->
                if (!isValidMessage(message)) {
                    Logger.i(TAG, "This express message is unreasonable")
                    // Because let is inline, this return leaves handlePushContent itself, not just
                    // the lambda.
                    return
                }
                launchHandling(msgId, message)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * Always returns true, because the provider call runs later in the coroutine and its outcome
     * is not awaited.
     */
    fun launchHandling(msgId: Long, message: ExpressPushMessage): Boolean {
        UiCoroutineScope.launch(DispatcherHolder.getIoDispatcher()) {
            Logger.i(TAG, "push message is expressMessage")
            val bundle = Bundle()
            bundle.putLong(PROVIDER_CALL_ARG, msgId)
            // On the handlePushContent path the body was already checked as non-null, so this puts
            // the body's JSON rather than null.
            bundle.putString(PROVIDER_CALL_MESSAGE, message.expressMessage?.toJson(ExpressMessage::class.java))
            sendBundle(bundle)
        }
        return true
    }

    private fun sendBundle(bundle: Bundle) {
        ProviderUtils.callProvider(
            globalContext,
            EXPRESS_DATA_CHANGED_URI,
            PROVIDER_METHOD,
            null,
            bundle
        )
    }
}
