/*
 * Entry activity for feed links. It logs the incoming form step and reads push metadata from the
 * intent. For push launches with a stored token, it posts a message receipt in the background
 * before normal creation. Intents are routed through DispatchManager; a new intent that no
 * dispatcher handles closes the activity, and so does any unconsumed touch.
 */
package com.hihonor.feed.ui

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import com.hihonor.feed.dispatch.presenter.DispatchManager
import com.hihonor.feed.net.model.StatusJson
import com.hihonor.feed.ui.base.ProgressDialogActivity
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import java.net.URLDecoder
import kotlinx.coroutines.launch
import unnamed.CommonFeedSwitchManager
import unnamed.DispatcherHolder
import unnamed.MessageReceiptRepository
import unnamed.TrackEventManager
import unnamed.UriParamReader

open class FeedRouterActivity : ProgressDialogActivity() {

    private var isFromPush: Boolean = false
    private var finishOnResume: Boolean = false
    private var isResumed: Boolean = false

    /**
     * Created on first receipt, so non-push launches never build it.
     */
    private val apiService: MessageReceiptRepository by lazy { MessageReceiptRepository() }

    private var batchId = ""
    private var biTag = ""
    private var pushTime = ""

    override fun shouldInterceptIntent(intent: Intent): Boolean {
        val vm = DispatchManager.dispatcher(intent)
        // False when no dispatcher matches the intent, otherwise whatever the dispatch result
        // reports.
        return vm != null && vm.dispatch(this, intent).result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("FeedRouterActivity", "onCreate")
        CommonFeedSwitchManager.reloadSwitches()
        try {
            val channel = UriParamReader.getQueryParam(intent?.data, "channel")
            TrackEventManager.trackFormStep(
                channel,
                1,
                extra = urlExtra
            )
            // Missing values become the string "null" through toString on null. If an earlier step
            // throws, the remaining fields keep their defaults, which leaves isFromPush false and
            // skips the receipt.
            batchId = intent.data?.getQueryParameter("batchId").toString()
            biTag = intent.getStringExtra("biTag").toString()
            pushTime = intent.getStringExtra("pushTime").toString()
            isFromPush = intent.getBooleanExtra("isFromPush", false)
        } catch (e: Exception) {
            Logger.e("FeedRouterActivity", "onCreate intent get data error")
        }
        val pushToken = pushToken
        Logger.d("FeedRouterActivity", "batchId is: $batchId, biTag is: $biTag, pushToken is empty: ${pushToken.isNullOrEmpty()}, pushTime is: $pushTime, isFromPush: $isFromPush")
        // Only a null token is excluded here; an empty stored token still sends.
        if (pushToken != null && isFromPush) {
            sendMessageReceipt(pushToken, biTag, batchId, pushTime)
        }
        // Push fields are read and the receipt is started before the base class creates the
        // screen.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Logger.i("FeedRouterActivity", "onDestroy")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        Logger.i("FeedRouterActivity", "onNewIntent")
        super.onNewIntent(intent)
        isResumed = false
        // Each new intent is dispatched again; when none handles it, the activity closes.
        if (!shouldInterceptIntent(intent)) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        Logger.i("FeedRouterActivity", "onResume")
        super.onResume()
        isResumed = true
        if (finishOnResume) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        isResumed = false
    }

    override fun onStop() {
        super.onStop()
        isResumed = false
    }

    /**
     * Any touch that reaches the activity closes it, and the event still goes to the base handler.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    private fun sendMessageReceipt(pushToken: String, biTag: String, batchId: String, pushTime: String) {
        // A single-entry list: batchId is sent as requestId and pushTime as timestamp.
        val tokenList = listOf(StatusJson(token = pushToken, biTag = biTag, status = 40000007, timestamp = pushTime, requestId = batchId))
        // Runs on the default dispatcher within lifecycleScope, so it is cancelled if the activity
        // is destroyed. Result failures and thrown exceptions are only logged.
        lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
            try {
                val result = apiService.postMessageReceiptRequest("HONOR_BOARD", tokenList)
                result.onSuccess {
                    Logger.i("FeedRouterActivity", "postMessageReceiptRequest success")
                }
                result.onFailure {
                    Logger.i("FeedRouterActivity", "postMessageReceiptRequest onFailure${it.message}")
                }
            } catch (e: Exception) {
                Logger.e("FeedRouterActivity", "Error posting message receipt: ${e.message}")
            }
        }
    }

    /**
     * Read fresh from the multi-process MMKV store on every access, returning null when the key is
     * absent.
     */
    private val pushToken: String?
        // 获取pushToken
        get() = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "MMKV_CRYPT_KEY_PLACEHOLDER")
            .decodeString("push_token_key", null).also {
                Logger.i("FeedRouterActivity", "get push token is null ot empty: ${it.isNullOrEmpty()}")
            }


    private val urlExtra: String
        // url extra
        get() {
            // Decodes the extra query parameter as UTF-8. Any exception yields an empty string,
            // which is then passed to trackFormStep.
            return try {
                val params = UriParamReader.getQueryParam(intent?.data, "extra")
                URLDecoder.decode(params, "UTF-8")
            } catch (e: Exception) {
                Logger.e("getUrlExtra error")
                ""
            }
        }
}
