package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.HonorCardUtils

/**
 * Intent 工具类
 *
 */
internal object IntentNavigator {
    /**
     * 获取intent获取其他应用传过来的参数值
     *
     * @receiver 意图
     * @param key 取值key
     * @param defaultValue 默认取值
     * @return String
     */
    fun Intent?.getQueryParamOrDefault(key: String, defaultValue: String? = null): String? {
        // Returns defaultValue when the intent is null, has no data URI, or lacks the key. A key
        // that is present but empty returns "", not the default.
        var returnValue = defaultValue
        try {
            val data = this?.data
            if (data != null) {
                val temp = data.getQueryParameter(key)
                if (temp != null) {
                    returnValue = temp
                }
            }
        } catch (e: Throwable) {
            // Uri.getQueryParameter throws on opaque URIs such as "mailto:x". That failure and any
            // other Throwable are logged and fall back to defaultValue.
            AppLogger.error("getQueryParameter Failure")
        }
        return returnValue
    }

    /** The lookup above with the intent passed first, as the activities call it. */
    @JvmName("getQueryParamOrDefaultOf")
    fun getQueryParamOrDefault(intent: Intent?, key: String, defaultValue: String? = null): String? =
        intent.getQueryParamOrDefault(key, defaultValue)

    fun getQueryParam(intent: Intent?, key: String): String? = intent.getQueryParamOrDefault(key, null)


    /**
     * tips帮助，跳转tips
     *
     * @param context 上下文对象
     */
    fun openTipsApp(context: Context?) {
        val intent = Intent("com.hihonor.android.tips.ACTION_FEATURE_ID").setPackage("com.hihonor.tips")
            .putExtra("caller", context?.packageName)
            .putExtra("featureId", "SF-10104442_f010")
        // NEW_TASK is needed because the context may not be an Activity. A null context starts
        // nothing.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // This exception is thrown when the tips app is missing or cannot handle the action.
            // It is logged and ignored.
            AppLogger.error("ActivityNotFound exception")
        } catch (e: SecurityException) {
            AppLogger.error("Security exception")
        }
    }

    /**
     * startActivity with fromPageId
     *
     * @param context activity context
     * @param intent intent
     * @param fromPageId page id
     * @param fromPageName page name
     */
    fun startActivityWithPageIds(
        context: Context?,
        intent: Intent,
        fromPageId: String = "",
        fromPageName: String = ""
    ) {
        try {
            // The passed intent is modified in place. Both extras are always set and are empty
            // strings by default.
            intent.putExtra("from_id", fromPageId)
            intent.putExtra("from_tag", fromPageName)
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                // Starting an activity from a non-Activity context without NEW_TASK throws, so the
                // flag is added only on that path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            }
        } catch (e: Exception) {
            AppLogger.error("startActivity->e:%s", e.message)
        }
    }

    /**
     * startActivity with fromPageId and clear all activities
     *
     * @param context activity context
     * @param intent intent
     * @param fromPageId page id
     * @param fromPageName page name
     */
    fun startActivityClearTask(
        context: Context?,
        intent: Intent?,
        fromPageId: String = "",
        fromPageName: String = ""
    ) {
        if (context != null) {
            try {
                intent?.putExtra("from_id", fromPageId)
                intent?.putExtra("from_tag", fromPageName)
                // CLEAR_TASK only takes effect together with NEW_TASK. It clears the target task
                // before the activity starts.
                intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A null intent still reaches startActivity here. Any exception is logged and
                // swallowed.
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLogger.error("startActivityClearTask->e:%s", e.message)
            }
        }
    }

    /**
     * startActivity with fromPageId and clear all activities
     *
     * @param context activity context
     * @param cls Class<*>
     * @param fromPageId page id
     * @param fromPageName page name
     */
    fun startClassClearTask(
        context: Context?,
        cls: Class<*>,
        fromPageId: String = "",
        fromPageName: String = ""
    ) {
        if (context != null) {
            try {
                val intent = Intent(context, cls)
                intent.putExtra("from_id", fromPageId)
                intent.putExtra("from_tag", fromPageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLogger.error("startActivityClearTask->e:%s", e.message)
            }
        }
    }

    // tips帮助-判断应用是否存在
    fun isTipsAppInstalled(context: Context): Boolean {
        return HonorCardUtils.isExistOfApp(context, "com.hihonor.tips")
    }

    /**
     * 跳转Activity并传递pageId和pageName
     * @param context 上下文
     * @param cls 目标页面
     * @param fromPageId pageId
     * @param fromPageName pageName
     */
    fun startClassWithPageIds(context: Context?, cls: Class<*>, fromPageId: String = "", fromPageName: String = "") {
        val intent = Intent(context ?: return, cls)
        startActivityWithPageIds(context, intent, fromPageId, fromPageName)
    }
}
