package com.hihonor.hm.cem_sdk.jsapi

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import androidx.annotation.Keep
import com.hihonor.hm.cem_sdk.CemFrameLayout
import com.hihonor.hm.h5.container.WebViewWrapper
import org.json.JSONException
import org.json.JSONObject
import unnamed.CemLogger
import unnamed.JsMethodBase
import unnamed.QuestionnaireListener

@Keep
class QuestionnaireMethod : JsMethodBase {
    private val TAG = "QuestionnaireMethod"

    /**
     * Lifecycle callback instance for questionnaire events
     */
    private val lifecycleCallback by lazy { initCallback() }

    /**
     * CEM view instance for questionnaire UI
     */
    private val cemView by lazy { initCemView() }

    /**
     * Constructor for the Questionnaire Method class.
     */
    constructor() : super()

    /**
     * Constructor for the Questionnaire Method class.
     * @param context Application context, can't be null.
     */
    constructor(context: Context) : super(context)

    /**
     * Both lazies are resolved once. If cemView is null on first access, this returns
     * NullLifecycleCallback and keeps using it for the life of this object.
     */
    internal fun initCallback(): QuestionnaireListener {
        val callback = cemView?.lifecycleCallback
        return if (null != callback) {
            CemLogger.warn(TAG, "initCallback succeed")
            callback
        } else {
            CemLogger.error(TAG, "initCallback failed, callback object is null")
            NullLifecycleCallback()
        }
    }

    internal fun initCemView(): CemFrameLayout? {
        return try {
            // Fails and returns null when iWebView is not a WebViewWrapper or its parent is not a
            // CemFrameLayout, including a null parent.
            val webView = iWebView as WebViewWrapper
            webView.parent as CemFrameLayout
        } catch (e: Exception) {
            CemLogger.debug(TAG, "getCemView: ${e.message}")
            null
        }
    }

    /**
     * Retrieves questionnaire content as JSON format
     * @param params JSON parameters containing request data
     */
    fun getContent(params: JSONObject) {
        // This is null when the view, its questionnaireInfo or the request JSON is missing. The
        // check below reports a missing view first.
        val contentJson = cemView?.questionnaireInfo?.toRequestJson()
        if (null == cemView) {
            lifecycleCallback.onError(Exception("getContent: Failed to get CemFrameLayout"))
            callbackFailure("Failed to get CemFrameLayout")
        } else if (null != contentJson) {
            callbackSuccess(contentJson)
        } else {
            lifecycleCallback.onError(Exception("getContent: Empty Questionnaire info"))
            callbackFailure("Empty Questionnaire info")
        }
    }

    /**
     * Handles questionnaire submission event
     * @param params JSON parameters containing answer data
     */
    fun notifySubmit(params: JSONObject) {
        cemView?.entry?.let {
            try {
                // Only JSONException is caught, and it reaches the H5 side only. The listener's
                // onError is called just when entry or view is null.
                it.submitAnswer(params)
                callbackSuccess()
            } catch (e: JSONException) {
                callbackFailure(e.message)
            }
        } ?: run {
            CemLogger.debug(TAG, "notifySubmit: entry is null, failed to invoke")
            callbackFailure("view or entry is null")
            lifecycleCallback.onError(Exception("notifySubmit: entry is null, failed to invoke"))
        }
    }

    /**
     * Handles questionnaire close notification
     * @param params JSON parameters containing questionnaireId, surveyId and questionNumber
     */
    fun notifyClose(params: JSONObject) {
        cemView?.entry?.let {
            try {
                // getInt throws JSONException when a key is missing or not numeric. reportClose is
                // then skipped and the failure goes back to H5.
                it.reportClose(
                    params.getInt("questionnaireId"),
                    params.getInt("surveyId"),
                    params.getInt("questionNumber"),
                )
                callbackSuccess()
            } catch (e: JSONException) {
                callbackFailure(e.message)
            }
        } ?: run {
            CemLogger.debug(TAG, "notifyClose: view or entry is null, failed to invoke")
            callbackFailure("view or entry is null")
            lifecycleCallback.onError(Exception("notifyClose: view or entry is null, failed to invoke"))
        }
    }

    /**
     * Handles questionnaire finish event
     * @param params JSON parameters containing finish details
     */
    fun notifyFinish(params: JSONObject) {
        cemView?.entry?.let {
            try {
                // entry only gates this call. The finish event goes to the listener, not to entry.
                lifecycleCallback.onFinish(
                    params.getInt("questionnaireId"),
                    params.getInt("surveyId"),
                    params.getInt("lastAnsweredQuestionNumber"),
                )
                callbackSuccess()
            } catch (e: JSONException) {
                callbackFailure(e.message)
            }
        } ?: run {
            CemLogger.debug(TAG, "notifyFinish: view or entry is null, failed to invoke")
            callbackFailure("view or entry is null")
            lifecycleCallback.onError(Exception("notifyFinish: view or entry is null, failed to invoke"))
        }
    }

    /**
     * Handles questionnaire exposure event (when displayed to user)
     * @param params JSON parameters containing exposure details
     */
    fun notifyExposure(params: JSONObject) {
        cemView?.entry?.let {
            try {
                // This runs before onExposure. If it throws, the listener is not told. optInt
                // turns missing ids into 0, so onExposure itself never fails on missing keys.
                it.reportExposure(params)

                // callback means "OS feedback", it doesn't mean "H5 feedback"
                lifecycleCallback.onExposure(
                    params.optInt("questionnaireId", 0),
                    params.optInt("surveyId", 0),
                    params.optInt("questionNumber", 0)
                )

                callbackSuccess()
            } catch (e: JSONException) {
                callbackFailure(e.message)
            }
        } ?: run {
            CemLogger.debug(TAG, "notifyExposure: view or entry is null, failed to report event")
            callbackFailure("view or entry is null")
            lifecycleCallback.onError(Exception("notifyExposure: view or entry is null, failed to report event"))
        }
    }

    /**
     * Notify that the view needs to be refreshed with new dimensions.
     * @param params JSON parameters containing width and height for refresh.
     */
    fun notifyViewRefresh(params: JSONObject) {
        val cemView = cemView
        if (null != cemView) {
            // optInt gives 0 for a missing or non-numeric value and truncates fractions, so 120.7
            // becomes 120f. A refresh is still scheduled with zero sizes.
            val width: Float = params.optInt("width").toFloat()
            val height: Float = params.optInt("height").toFloat()
            CemLogger.info(TAG, "notifyViewRefresh: width is $width height is $height")
            cemView.scheduleRefresh(width, height)

            // callback means "OS feedback", it doesn't mean "H5 feedback"
            lifecycleCallback.onViewRefresh(width, height)
            callbackSuccess()
        } else {
            callbackFailure("view is null")
            lifecycleCallback.onError(Exception("notifyViewRefresh: view is null"))
        }
    }

    /**
     * Lets the parents of the questionnaire webview intercept its touch events again.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun requestAllowInterceptTouchEvent(params: JSONObject) {
        // Replaces any earlier touch listener on the questionnaire webview. The request is applied
        // on every touch, not immediately.
        cemView?.run { getQuestionnaireWebView() }
            ?.setOnTouchListener { view, _ ->
                view as WebView
                view.requestDisallowInterceptTouchEvent(false)
                // Returning false leaves the touch to the webview's own handling.
                false
            }
    }

    /**
     * Keeps the parents of the questionnaire webview from intercepting its touch events.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun requestDisallowInterceptTouchEvent(params: JSONObject) {
        cemView?.run { getQuestionnaireWebView() }
            ?.setOnTouchListener { view, _ ->
                view as WebView
                view.requestDisallowInterceptTouchEvent(true)
                false
            }
    }

    /**
     * Fallback listener with QuestionnaireListener's behavior unchanged, so callers never need a
     * null check on lifecycleCallback.
     */
    private class NullLifecycleCallback : QuestionnaireListener()
}
