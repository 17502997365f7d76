/*
 * Keeps the data for an About screen in one LiveData-wrapped AboutInfo and offers a routine that
 * deletes the user's agreements and closes the app. The constructor seeds that object with an
 * email address, and setAboutInfo must then be called with a Context to fill in the title,
 * version, icon and two clickable span texts built by the private helpers. Dependencies come
 * lazily from the DI containers exposed by the application context. clearDataAndExit runs its
 * teardown inside a coroutine launched in viewModelScope.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.grs.IGrsControl
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.person.presentation.ProtocolClickSpan
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.AboutInfo
import unnamed.AppContext
import unnamed.DIContextHolder
import unnamed.LocalActivityManager
import unnamed.ProductConfig
import unnamed.cb0

class AboutViewModel : ViewModel(), DIAwareEx {
    override val diContext: DIContext<*>
        get() = DIContextHolder.context

    override val diTrigger: DITrigger?
        get() = null

    /**
     * Each container is read on first use from the application context, which must implement
     * DIAwareEx, or the cast throws.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAwareEx).di }
    override val diCore: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }
    override val diFloor: DI by lazy { (AppContext.getContext() as DIAwareEx).diFloor }

    /**
     * These are nullable, so every call below goes through a safe call and is silently skipped
     * when no instance is available.
     */
    private val privacyDelete: IPrivacyWithoutLogin? by instance<IPrivacyWithoutLogin>()
    private val workSpaceManager: IWorkSpaceManager? by instance<IWorkSpaceManager>()
    private val grsControl: IGrsControl? by instance<IGrsControl>()

    var aboutInfo: MutableLiveData<AboutInfo> = MutableLiveData()

    init {
        aboutInfo.value = AboutInfo()
        aboutInfo.value?.apply {
            // The email falls back to an empty string when grsControl is missing or returns null,
            // so the field is never null.
            email = grsControl?.getLocalAddress("yoyo_email") ?: ""
        } // 获取邮箱地址
    }

    /**
     * Returns the app's own icon, or null when the package lookup fails; a sensitive-data log
     * entry is written before the lookup.
     */
    private fun getBitmap(context: Context): Drawable? {
        val packageManager = context.applicationContext.packageManager
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "示例应用",
            "hiboard",
            "com.hihonor.hiboard",
            "getBitmap",
            "读取应用软件列表",
            "",
        )
        val appInfo = try {
            packageManager.getApplicationInfo(context.packageName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
        return appInfo?.let {
            packageManager.getApplicationIcon(it)
        }
    }

    /**
     *  生成开源代码span文本
     */
    private fun getOpenCodeSpanText(context: Context): SpannableString {
        // The whole label becomes one clickable span with click type 3, while the agreement and
        // privacy links use the types passed in clickTypes.
        val stopHiBoardTips = context.getString(R.string.hiboard_open_code_label)
        val openCodeSpanText = SpannableString(stopHiBoardTips)
        // 设置点击事件
        openCodeSpanText.setSpan(
            ProtocolClickSpan(3),
            0,
            stopHiBoardTips.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        return openCodeSpanText
    }

    /**
     * 隐私声明span文本
     */
    private fun getPrivacySpanText(
        context: Context,
        contents: Array<String>,
        clickType: IntArray,
    ): SpannableString {
        // Both arrays must hold at least two entries, or indexing throws.
        val clickSpan1Content = contents[0] // 协议
        val clickSpan2Content = contents[1] // 隐私声明
        val aboutHiBoardLabelTips = context.getString(R.string.and)
        val format = String.format(
            aboutHiBoardLabelTips,
            clickSpan1Content,
            clickSpan2Content,
        )
        // Each span starts at the first occurrence of its text in the formatted string. For
        // example, if the result were "Agreement and Privacy", the first span covers 0 to 9 and
        // the second covers 14 to 21.
        val userAgreementAndPrivacySpanText =
            SpannableString(format)

        // 设置点击事件
        userAgreementAndPrivacySpanText.setSpan(
            ProtocolClickSpan(clickType[0]),
            format.indexOf(clickSpan1Content),
            format.indexOf(clickSpan1Content) + clickSpan1Content.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        userAgreementAndPrivacySpanText.setSpan(
            ProtocolClickSpan(clickType[1]),
            format.indexOf(clickSpan2Content),
            format.indexOf(clickSpan2Content) + clickSpan2Content.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        return userAgreementAndPrivacySpanText
    }
    /**
     * The steps run in a fixed order: agreements are deleted, all activities are finished, the
     * overlay is closed, and queued callbacks run before the user data is cleared.
     */
    fun clearDataAndExit() {
        // 清空
        viewModelScope.launch(cb0.b) {
            LogUtils.d("clearDataAndExit")
            privacyDelete?.deleteAllAgreement()
            // 关闭负一屏
            val closeOverlay = { workSpaceManager?.closeOverlay(0) }
            LogUtils.d("clearDataAndExit")
            LocalActivityManager.finishAllActivities(true)
            closeOverlay.invoke()
            // The list is cleared after the loop, so each queued callback runs exactly once during
            // this exit.
            for (callback in LocalActivityManager.pendingTasks) {
                callback.invoke()
            }
            LocalActivityManager.pendingTasks.clear()
            LocalActivityManager.handler.removeCallbacksAndMessages(null)
            // Every pending message on the handler is removed first, so clearing the user data is the only
            // queued work and runs 400 ms later.
            LocalActivityManager.handler.postDelayed(LocalActivityManager::clearUserData, 400L)
        }
    }

    /**
     * Fields are set on the held AboutInfo in place and no new value is posted, so observers only
     * see the changes when they next read the object.
     */
    fun setAboutInfo(context: Context) {
        val packageManager = context.applicationContext.packageManager
        val packageInfo =
            packageManager.getPackageInfo(context.applicationContext.packageName, 0)

        // The title comes from the application label resource, so it follows the current locale.
        val titleLabelId = packageInfo.applicationInfo.labelRes
        val titleLabel = context.resources.getString(titleLabelId)

        aboutInfo.value?.apply {
            title = titleLabel
        }
        aboutInfo.value?.apply {
            version = String.format(
                context.resources.getString(R.string.about_version_text),
                if (ProductConfig.isReleaseBuild()) {
                    packageInfo.versionName
                } else {
                    "${packageInfo.versionName}_br_release_market_7.0.2.300_032863a01"
                },
            )
        }

        aboutInfo.value?.apply {
            icon = getBitmap(context)
        }

        // 格式化停止服务弹窗标题（结果未使用）
        val stopHiBoardTips = context.resources.getString(R.string.stop_service_dialog_title)
        String.format(stopHiBoardTips, titleLabel)

        // 开源代码
        aboutInfo.value?.apply {
            openCodeText = getOpenCodeSpanText(context)
        }
        // 用户协议和隐私声明页面
        val contents = arrayOf(
            context.getString(R.string.about_hiboard_user_agreement_protocol),
            context.getString(R.string.about_hiboard_privacy_statement),
        )
        // Each click type is paired by index with contents: the first with the user agreement and
        // the second with the privacy statement.
        val clickTypes = intArrayOf(
            1,
            2,
        )
        aboutInfo.value?.apply {
            privacyText = getPrivacySpanText(context, contents, clickTypes)
        }
    }
}
