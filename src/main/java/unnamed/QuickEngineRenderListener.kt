/*
 * Drives one quick-engine card's render lifecycle: it updates the card's status, shows the card or
 * a failure view with a retry action, and guards rendering with a 15-second timed message.
 * onRenderProgress stores overtimeCallback in jsHandler.callbacks under the card id and posts a
 * delayed message with the card's whatCode. Success or failure removes that message.
 * onRenderFailed and the overtime callback both go through onRenderException, which builds the
 * failure text and the reload action.
 */
package unnamed

import android.os.Message
import com.hihonor.hiboard.feature_quickengine_card.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import org.hapjs.card.api.Card
import org.hapjs.card.api.IRenderListener
import org.hapjs.card.sdk.CardClient

internal class QuickEngineRenderListener(
    private val card: Card,
    private var quickCardInfo: QuickEngineCardInfo,
    private val jsHandler: CallbackHandler
) : IRenderListener{

    /**
     * Only logs and returns false; it changes no status, message or view.
     */
    override fun onRenderFailedEx(errorCode: Int, msg: String?): Boolean {
        Logger.e("HBQuickEngine ->onRenderFailedEx, versionCode:"
                +"cardId:${quickCardInfo.card.cardId()}, cardName:${quickCardInfo.card.serviceName()}"
                + " , errorCode:$errorCode, msg:$msg")
        return false
    }

    override fun onRenderException(errorCode: Int, msg: String?) {
        quickCardInfo.renderStatus = QuickEngineCardInfo.RenderStatus.FAILED
        // Drops the pending 15-second message that onRenderProgress posted under this whatCode.
        jsHandler.removeMessages(quickCardInfo.whatCode)
        val holder = quickCardInfo.cardView
        // Without a bound card view, only the status and pending message change and nothing is
        // shown.
        if (holder != null) {
            Logger.e("HBQuickEngine ->onRender Failed, cardId:${quickCardInfo.card.cardId()}, cardName:${quickCardInfo.card.serviceName()}, errorCode:$errorCode, msg:$msg")
            quickCardInfo.apply {
                isRenderSuccess = false
            }

            val context = AppContext.globalContext
            val name = quickCardInfo.card.serviceName()
            // A null or empty service name picks the generic failure string; otherwise the name is
            // formatted into hag_fail_content.
            val failureText = if (name.isNullOrEmpty()) {
                context.getString(R.string.hag_no_service_name_fail_content)
            } else {
                context.getString(R.string.hag_fail_content, name)
            }

            // On retry, test packages are preloaded again first, with an unparsable versionCode
            // sent as -1. The card then reloads its showUrl with the cardId and size macros
            // replaced, using the stored loadData.
            holder.showFailureWithAction(failureText) {
                if (quickCardInfo.isTestRpk) {
                    val versionCode = NumberUtils.toIntSafely(quickCardInfo.card.versionCode()) ?: -1
                    CardClient.getCardClient()?.preload(quickCardInfo.card.packageName(), versionCode, true)
                }
                val replacedCardUrl = QuickEngineCardHelper.replaceCardMacros(quickCardInfo.card.showUrl(), quickCardInfo.card.cardId(), quickCardInfo.card.size())
                card.load(replacedCardUrl, quickCardInfo.loadData)
                Logger.i("HBQuickEngine ->card click reload, versionCode:${quickCardInfo.card.versionCode()}")
            }
        }
    }

    override fun onRenderProgress(): Boolean {
        Logger.i("HBQuickEngine ->onRenderProgress, versionCode:"
                +"cardId:${quickCardInfo.card.cardId()}, cardName:${quickCardInfo.card.serviceName()}")
        quickCardInfo.renderStatus = QuickEngineCardInfo.RenderStatus.RENDERING
        // The message below carries the same card id in obj as this callbacks key. Registering
        // again overwrites the earlier callback for the card.
        jsHandler.callbacks[quickCardInfo.card.cardId()] = overtimeCallback
        // Removing first makes a repeated progress event restart the 15-second window instead of
        // stacking messages.
        jsHandler.removeMessages(quickCardInfo.whatCode)
        jsHandler.sendMessageDelayed(Message.obtain().apply {
            what = quickCardInfo.whatCode
            obj = quickCardInfo.card.cardId()
        }, 15000L)
        quickCardInfo.cardView?.hideContent()
        return true
    }

    override fun onRenderSuccess() {
        Logger.i("HBQuickEngine ->onRender Success, cardId:${quickCardInfo.card.cardId()}, cardName:${quickCardInfo.card.serviceName()}, ${quickCardInfo.cardView?.isShown.toString()}")
        quickCardInfo.renderStatus = QuickEngineCardInfo.RenderStatus.SUCCESS
        jsHandler.removeMessages(quickCardInfo.whatCode)
        val holder = quickCardInfo.cardView
        if (holder != null) {
            quickCardInfo.isRenderSuccess = true
            // Scene floors pass 0.5 as the height ratio, and all others pass 0.0.
            holder.showCard(getSceneRatio())
        }
        //发送消息
        if (quickCardInfo.card.message().isNotBlank()) {
            // A non-blank card message is forwarded with code 0 only after a successful render.
            card.sendMessage(0, quickCardInfo.card.message())
        }
    }

    override fun onRenderFailed(errorCode: Int, msg: String?): Boolean {
        onRenderException(errorCode, msg)
        // Always reports the failure as handled once the shared failure path has run.
        return true
    }

    /**
     * 场景卡需要设置heightRatio
     */
    fun getSceneRatio(): Float {
        // Only the exact floorType "SCENE" gets 0.5.
        return if (quickCardInfo.floorType == "SCENE") 0.5f else 0.0f
    }

    /**
     * Built once per listener, so every progress event stores the same lambda instance.
     */
    private val overtimeCallback: (() -> Unit) = run {
        {
            onRenderFailed(-1, "js engine has not execute callback")
            // This runs after onRenderFailed, so OVERTIME replaces the FAILED status that
            // onRenderException wrote.
            quickCardInfo.renderStatus = QuickEngineCardInfo.RenderStatus.OVERTIME
            Logger.i("HBQuickEngine ->jsEngineIsReturn is false, js engine has not execute callback")
        }
    }

}
