/*
 * Keeps a stored flag saying whether express push is supported, based on whether an express
 * desktop widget is placed. checkIsSupportExpressPush does its work on a background coroutine. On
 * a widget-deleted action it asks checkAnyWidgetExist, which picks the provider class names for
 * the product type, collects the ids of both widget sizes and counts those whose options lack
 * period_update_enable. The flag is removed when that count is zero. On any other action the flag
 * is written as true. mIsSupportExpressPush mirrors the stored value in memory and lets repeated
 * non-delete calls skip the write.
 */
package com.hihonor.express.presentation.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.hihonor.express.utils.AndroidUtil
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppContextHolder2
import unnamed.DebugLogger

/**
 * 是否有安装快递桌面卡片
 */
object AppWidgetProviderUtil {

    // 是否支持快递推送
    var mIsSupportExpressPush = false

    // 是否首次拉取快递
    private var isFirstPullExpress: Boolean = true

    // 是否首次更新
    private var isFirstUpdateExpress: Boolean = true

    fun trackEventExpressUpdate() {
    }

    fun trackEventPullExpress() {
    }

    /**
     * 检查是否存在快递的Widget
     */
    private fun checkAnyWidgetExist(context: Context): Boolean {
        // Only the provider names differ between product types; the id lookup below is the same
        // for both.
        val mNormalProvider: String
        val mBiggerProvider: String
        if (AndroidUtil.isHiboardProduct()) {
            mNormalProvider = HIBOARD_NORMAL_WIDGET_PROVIDER
            mBiggerProvider = HIBOARD_BIGGER_WIDGET_PROVIDER
        } else {
            mNormalProvider = SERVICE_NORMAL_WIDGET_PROVIDER
            mBiggerProvider = SERVICE_BIGGER_WIDGET_PROVIDER
        }

        // Hiboard上快递小卡片的id，可以有多个小卡片
        val mNormalWidgetIds =
            AppWidgetManager.getInstance(AppContextHolder2.getGlobalContext()).getAppWidgetIds(
                ComponentName(
                    context,
                    mNormalProvider
                )
            )

        // Hiboard上快递大卡片的id，可以有多个大卡片
        val mBiggerWidgetIds =
            AppWidgetManager.getInstance(AppContextHolder2.getGlobalContext()).getAppWidgetIds(
                ComponentName(
                    context,
                    mBiggerProvider
                )
            )

        // 合并为一个id列表
        val mWidgetIdList = mNormalWidgetIds.toMutableList().apply {
            // Small and large widget ids are merged so that a single count covers both sizes.
            addAll(mBiggerWidgetIds.asList())
        }
        // The count starts at the total number of widgets and drops by one for each widget whose
        // options contain PERIOD_UPDATE_ENABLE. For example, two small widgets plus one large
        // widget, with one of them carrying the key, give 3 - 1 = 2.
        var widgetsCount = mWidgetIdList.size

        // 判断此卡片是否来自服务卡片的
        if (mWidgetIdList.isNotEmpty()) {

            for (id in mWidgetIdList) {

                val options =
                    AppWidgetManager.getInstance(AppContextHolder2.getGlobalContext()).getAppWidgetOptions(id)
                val isServiceCreate =
                    options.containsKey(PERIOD_UPDATE_ENABLE)
                DebugLogger.i("checkAnyWidgetExist isServiceCreate:$isServiceCreate")
                // A widget whose options contain the key is not counted as a launcher widget, even
                // though it is present.
                if (isServiceCreate) {
                    widgetsCount--
                }
            }
        }
        DebugLogger.i("checkAnyWidgetExist size:$widgetsCount")
        // Returns true only when at least one widget without the key remains, so a zero count
        // after discounting reads as no widget.
        return if (widgetsCount > 0) {
            true
        } else {
            DebugLogger.i("checkAnyWidgetExist not exist launcher widget")
            false
        }
    }

    /**
     * 判定是否支持快递推送
     */
    fun checkIsSupportExpressPush(context: Context, action: String?) {

        // A new scope is created on each call and the method returns at once, so callers cannot
        // wait for the flag to be written or removed.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // 卸载卡片时判断
                if (action == AppWidgetManager.ACTION_APPWIDGET_DELETED) {
                    // On widget deletion the stored flag is removed only when no counted widget
                    // remains. The in-memory mIsSupportExpressPush is cleared along with it.
                    val result = checkAnyWidgetExist(context)
                    DebugLogger.i("checkIsSupportExpressPush result:$result")
                    if (!result) {
                        MMKV.defaultMMKV(2, "mmkv_crypt_key").removeValueForKey("is_support_express_push")
                        mIsSupportExpressPush = false
                    }
                } else {
                    // The in-memory flag starts false in each process, so the first non-delete
                    // call after start always writes the stored value again.
                    if (mIsSupportExpressPush) {
                        return@launch
                    }
                    DebugLogger.i("checkIsSupportExpressPush set the marker")
                    // The stored value and the in-memory field are set together so that later
                    // calls can rely on the field alone.
                    MMKV.defaultMMKV(2, "mmkv_crypt_key").encode("is_support_express_push", true)
                    mIsSupportExpressPush = true
                }
            } catch (e: Throwable) {
                // Any throwable, including one from MMKV or AppWidgetManager, is only logged, and
                // the flags keep their previous values.
                DebugLogger.e("checkIsSupportExpressPush failed: ${e.message}")
            }
        }
    }

    // 非Hiboard设备无create字段，采取该方式进行过滤
    private const val PERIOD_UPDATE_ENABLE = "period_update_enable"

    // Hiboard上快递小卡片的Provider
    private const val HIBOARD_NORMAL_WIDGET_PROVIDER =
        "com.hihonor.express.presentation.widget.ExpressNormalAppWidgetProvider"

    // Hiboard上快递大卡片的Provider
    private const val HIBOARD_BIGGER_WIDGET_PROVIDER =
        "com.hihonor.express.presentation.widget.ExpressBiggerAppWidgetProvider"

    // MagicOS上快递小卡片的Provider
    private const val SERVICE_NORMAL_WIDGET_PROVIDER =
        "com.hihonor.servicecardcenter.feature.express.presentation.widget.ExpressNormalAppWidgetProvider"

    // MagicOS上快递大卡片的Provider
    private const val SERVICE_BIGGER_WIDGET_PROVIDER =
        "com.hihonor.servicecardcenter.feature.express.presentation.widget.ExpressBiggerAppWidgetProvider"


}
