/*
 * Answers provider calls that push new widget card content. dispatchCall first checks the calling
 * package's signature against loaded sign messages, then uppercases the method name to pick a
 * handler. Unsupported methods get an error code. The only handler checks that the extras hold a
 * class name and a content string, then posts a CardContent event on the "widget_content_update"
 * bus. Each outcome is returned as an int under "resultCode" in a fresh Bundle.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.os.Bundle
import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent
import com.hihonor.intelligent.feature.card.presentation.provider.factor.BasePermanentManagerProvider
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils
import java.util.Locale

class CardContentPermanentManagerProvider : BasePermanentManagerProvider() {
    companion object {
        /**
         * 成功.
         */
        const val CALL_SUCCESS: Int = 0

        /**
         * 签名或者包名验证失败.
         */
        const val INSTALL_APP_FAILED: Int = 1

        /**
         * 调用失败—方法不支持.
         */
        const val METHOD_NO_SUPPORT: Int = 106

        /**
         * 卡片api
         */
        const val OP_UPDATE_WIDGET_CARD_CONTENT = "UPDATEWIDGETCARDCONTENT"

        /**
         * key:widgetClassName.
         */
        const val WIDGET_CLASS_NAME = "widgetClassName"

        /**
         * key:widgetContent.
         */
        const val WIDGET_CONTENT = "widgetContent"

        /**
         * 更新卡片内容失败—方法参数为空.
         */
        const val ARG_NULL: Int = 103

        /**
         * 更新卡片内容失败—className为空.
         */
        const val CLASS_NAME_NULL: Int = 101

        /**
         * 更新卡片内容失败—卡片内容为空.
         */
        const val CARD_CONTENT_NULL: Int = 102
        /**
         * Used as the first format argument in the debug log lines.
         */
        const val TAG = "CardContentPermanentManagerProvider"
    }

    /**
     * 根据方法名分发给不同Implement进行数据处理
     * @param authority String 该Provider authority
     * @param method String 方法名称
     * @param arg String?  调用参数
     * @param extras Bundle?  传递对象
     * @return Bundle  返回结构
     */
    override fun dispatchCall(
        authority: String,
        method: String,
        arg: String?,
        extras: Bundle?,
    ): Bundle {
        // callingPackage is the provider's own caller property; the same value is used for the
        // signature check below.
        LogUtils.d(
            "%s call method=%s, arg=%s, packageName=%s",
            TAG, method, arg, callingPackage
        )
        val response = Bundle()

        // The signature check runs before the method lookup, so an unverified caller gets
        // INSTALL_APP_FAILED even when it names an unsupported method.
        val sign: String? = AppUtils.getSign(callingPackage)
        val isVerify: Boolean = verifyAppSign(sign, callingPackage)
        if (!isVerify) {
            LogUtils.e("CardContentPermanentManagerProvider calling sign or package verify error")
            response.putInt("resultCode", INSTALL_APP_FAILED)
            return response
        }

        // Locale.ENGLISH keeps the case mapping the same on every device, so a name such as
        // "updateWidgetCardContent" matches OP_UPDATE_WIDGET_CARD_CONTENT.
        when (method.uppercase(Locale.ENGLISH)) {
            OP_UPDATE_WIDGET_CARD_CONTENT ->
                return onUpdateWidgetCardContent(method, extras, response)
            else -> {
                LogUtils.e("CardContentPermanentManagerProvider method $method is not support")
                response.putInt("resultCode", METHOD_NO_SUPPORT)
                return response
            }
        }
    }

    /**
     * The checks run in a fixed order: missing extras give ARG_NULL (103), then a missing
     * className gives CLASS_NAME_NULL (101), then missing content gives CARD_CONTENT_NULL (102).
     */
    private fun onUpdateWidgetCardContent(
        method: String,
        extras: Bundle?,
        response: Bundle
    ): Bundle {
        if (extras == null) {
            LogUtils.e("CardContentPermanentManagerProvider arg is null when calling $method")
            response.putInt("resultCode", ARG_NULL)
            return response
        }
        // 解析是否存在className
        val className = extras[WIDGET_CLASS_NAME] as? String
        // The as? cast above turns a value that is not a String into null, so a wrongly typed
        // extra is reported the same way as a missing one.
        if (className.isNullOrEmpty()) {
            LogUtils.e("CardContentPermanentManagerProvider className is null when calling $method")
            response.putInt("resultCode", CLASS_NAME_NULL)
            return response
        }
        // 解析卡片内容
        val cardContent = extras[WIDGET_CONTENT] as? String
        if (cardContent.isNullOrEmpty()) {
            LogUtils.e("CardContentPermanentManagerProvider cardContent is null when calling $method")
            response.putInt("resultCode", CARD_CONTENT_NULL)
            return response
        }
        // 数据更新
        LiveEventBus.get("widget_content_update", CardContent::class.java)
            .post(CardContent(className, cardContent))
        // CALL_SUCCESS only means the event was posted; it says nothing about whether any observer
        // handled it.
        LogUtils.d(
            "%s call %s success, className=%s, content=%s",
            TAG, method, className, cardContent
        )
        response.putInt("resultCode", CALL_SUCCESS)
        return response
    }

    /**
     * Both the package name and the signature must match a single entry, and each comparison
     * ignores case. Null or empty inputs, or an empty list from loadSignMessages, give false.
     */
    fun verifyAppSign(sign: String?, callingPackage: String?): Boolean {
        if (sign.isNullOrEmpty() || callingPackage.isNullOrEmpty()) {
            LogUtils.i("CardContentPermanentManagerProvider verifyAppSign sign or callingPackage no exist")
            return false
        }
        val signMessages = loadSignMessages()
        if (signMessages.isEmpty()) {
            return false
        }
        // For example, a caller whose package matches one entry but whose signature matches only
        // another entry is rejected.
        return signMessages.any { message ->
            callingPackage.equals(message.packageName, ignoreCase = true) &&
                    sign.equals(message.signMessage, ignoreCase = true)
        }
    }
}
