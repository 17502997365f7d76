package com.hihonor.android.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hihonor.android.support.global.UserInfo
import com.hihonor.android.support.ui.DefaultActivity

/**
 * The support SDK's entry: it keeps what the app initialised it with and the signed-in user, and
 * opens its first-level page.
 */
object SupportSDK {
    @Volatile
    var request: SupportReq? = null
        private set

    @Volatile
    var userInfo: UserInfo? = null
        private set

    @JvmStatic
    fun init(req: SupportReq, context: Context) {
        request = req
    }

    @JvmStatic
    fun setUserInfo(info: UserInfo?) {
        userInfo = info
    }

    /**
     * Opens the SDK's first-level page from [context]; [newTask] starts it in a task of its own,
     * as a context that is no activity needs anyway.
     */
    @JvmStatic
    fun launchSdk(context: Context, newTask: Boolean) {
        val intent = Intent(context, DefaultActivity::class.java)
        if (newTask || context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
