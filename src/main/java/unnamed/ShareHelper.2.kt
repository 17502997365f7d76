package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.invokeStaticFun
import com.hihonor.servicecore.utils.startActivitySafely

object ShareHelper {
    /**
     * Returns null when the reflective lookup or the cast to UserHandle throws; any Throwable is
     * only logged.
     */
    fun getUserHandle(user: Int): UserHandle? {
        try {
            return invokeStaticFun(
                "com.hihonor.android.os.UserHandleEx",
                "getUserHandle",
                arrayOf(Int::class.java),
                arrayOf<Any>(user)
            ) as UserHandle
        } catch (e: Throwable) {
            Logger.e("getUserIdByUseHandle error:$e")
        }
        return null
    }

    fun shareText(context: Context, text: String?) {
        // Null or empty text shows a toast and starts no share.
        if (text.isNullOrEmpty()) {
            ToastUtils.showMessage(
                context,
                context.getString(R.string.toast_share_invalidate)
            )
            return
        }
        Logger.i("share context= $context")
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
        sharingIntent.type = "text/plain"
        startShare(context, sharingIntent)
    }

    fun startActivityAsUser(
        context: Context,
        intent: Intent,
        options: Bundle,
        user: UserHandle
    ) {
        // Reflective call; whatever it throws reaches the caller, which startShare catches to fall
        // back.
        invokeStaticFun(
            "com.hihonor.android.content.ContextEx", "startActivityAsUser",
            arrayOf(
                Context::class.java,
                Intent::class.java,
                Bundle::class.java,
                UserHandle::class.java
            ),
            arrayOf<Any>(context, intent, options, user)
        )
    }

    fun startShare(context: Context, sharingIntent: Intent) {
        try {
            val user = getUserHandle(0)
            if (user != null) {
                // 以用户 0 的身份启动分享选择器
                HnFrameworkUtils.addHwFlags(sharingIntent, 4194304)
                val intent = Intent.createChooser(sharingIntent, "选择一个应用")
                startActivityAsUser(context, intent, Bundle(), user)
            } else {
                Logger.e("startShare error: UserHandle is null")
                // Each fallback builds its own chooser, so the flag above is never added here.
                val intent = Intent.createChooser(sharingIntent, "选择一个应用")
                context.startActivitySafely(intent)
            }
        } catch (e: java.lang.Exception) {
            Logger.e("startShare error:$e")
            val intent = Intent.createChooser(sharingIntent, "选择一个应用")
            context.startActivitySafely(intent)
        }
    }
}
