/*
 * Acts as a transparent pass-through screen. startShare launches it in a new, cleared task
 * carrying a content Uri and a title. On creation, and again on each new intent, it builds an
 * image share chooser, starts it as the user with id MAIN_USER, and finishes at once. The user
 * handle lookup and the as-user start both go through invokeStaticFun, with class and method names
 * held as strings. Every failure along the way is caught and logged rather than thrown. The
 * lifecycle and input overrides wrap the framework calls in instrumentation begin and end hooks.
 */
package com.hihonor.contentcard.cardbase.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.UserHandle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeStaticFun
import com.hihonor.servicecore.utils.startActivitySafely
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 透明中转页，以主用户身份拉起系统分享面板后立即关闭
 */
@NBSInstrumented
class EmptyActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // The window feature and flags are set before super.onCreate and before any content is
        // attached, because requestWindowFeature cannot be applied once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        jumpToNextActivity()
        // The activity finishes right after the launch attempt, whether or not it succeeded, so
        // the transparent page never stays on screen.
        finish()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent that reaches an existing instance is handled the same way as onCreate:
        // share, then finish.
        jumpToNextActivity()
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }
    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop()
    }

    @Suppress("MagicNumber")
    private fun jumpToNextActivity() {
        // A missing extra, or one that is not a Uri, gives null. In that case nothing is launched
        // and the activity only finishes.
        val shareUri = intent.getParcelableExtra<Parcelable>(SHARE_URI) as? Uri
        shareUri?.let {
            Logger.d(TAG, "onCreate shareUri = $shareUri")
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                // The read grant lets the app picked in the chooser open the Uri.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_STREAM, shareUri)
                type = "image/png"
            }
            HnFrameworkUtils.addHwFlags(shareIntent, FLAG_ACTIVITY_SHOW_CLONED_CHOOSER)
            // A missing title extra yields null, which createChooser accepts as no title.
            val shareTitle = intent.getStringExtra(SHARE_TITLE)
            val userHandleCur = getUseHandleByUserId(MAIN_USER)
            // If the handle lookup fails, the share is skipped and only the lookup error is
            // logged.
            if (userHandleCur != null) {
                try {
                    val bundle = Bundle()
                    val chooserIntent = Intent.createChooser(shareIntent, shareTitle)
                    startActivityAsUser(this, chooserIntent, bundle, userHandleCur)
                } catch (e: Throwable) {
                    Logger.e(TAG, "jumpToNextActivity error:$e")
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun startActivityAsUser(context: Context, intent: Intent, bundle: Bundle, userHandle: UserHandle): Boolean {
        return try {
            // paraClass and paraObj are passed in matching order: Context, Intent, Bundle,
            // UserHandle.
            val paraClass = arrayOf(Context::class.java, Intent::class.java, Bundle::class.java, UserHandle::class.java)
            val paraObj = arrayOf<Any>(context, intent, bundle, userHandle)
            invokeStaticFun(CLASS_NAME_CONTEXT_EX, METHOD_START_ACT_AS_USER, paraClass, paraObj)
            // Returns true once the call returns without throwing. Any Throwable, including
            // reflective errors, gives false.
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "startActivityAsUser error:$e")
            false
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun getUseHandleByUserId(userId: Int): UserHandle? {
        return try {
            val paraClass = arrayOf<Class<*>>(Int::class.java)
            val paraObj = arrayOf<Any>(userId)
            // A null result or one of the wrong type makes this cast throw, and the catch then
            // returns null.
            invokeStaticFun(CLASS_NAME_USER_HANDLE_EX, METHOD_GET_USER_HANDLE, paraClass, paraObj) as UserHandle
        } catch (e: Throwable) {
            Logger.e(TAG, "getUserIdByUseHandle error:$e")
            null
        }
    }

    companion object {
        private const val TAG = "EmptyActivity:"
        private const val SHARE_URI = "shareUri"
        private const val SHARE_TITLE = "shareTitle"
        private const val MAIN_USER = 0
        private const val FLAG_ACTIVITY_SHOW_CLONED_CHOOSER = 0x00400000
        private const val CLASS_NAME_CONTEXT_EX = "com.hihonor.android.content.ContextEx"
        private const val CLASS_NAME_USER_HANDLE_EX = "com.hihonor.android.os.UserHandleEx"
        private const val METHOD_START_ACT_AS_USER = "startActivityAsUser"
        private const val METHOD_GET_USER_HANDLE = "getUserHandle"

        /**
         * 跳转到此Activity的唯一方式
         * @param context [Context]
         * @param shareUri [Uri] 待分享内容的uri
         * @param title [String] 分享面板的标题
         */
        fun startShare(
            context: Context,
            shareUri: Uri?,
            title: String
        ) {
            Intent(context, EmptyActivity::class.java).apply {
                // NEW_TASK allows starting from a non-activity context. CLEAR_TASK removes the
                // existing task first, so each share starts in a fresh task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // A null shareUri is still stored as an extra; jumpToNextActivity then finds no
                // Uri and only finishes.
                putExtra(SHARE_URI, shareUri)
                putExtra(SHARE_TITLE, title)
            }.let {
                context.startActivitySafely(it)
            }
        }
    }
}
