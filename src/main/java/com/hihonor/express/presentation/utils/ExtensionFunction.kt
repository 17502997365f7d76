/*
 * Extension helpers for the presentation layer: they insert separators into order numbers, find a
 * View's Activity, turn link beans into ClickAction2 lists and pass them to quickClick, parse
 * numbers leniently, highlight search matches and convert dp to pixels. startPageForDeepLink
 * builds its list with toActionLinkList, which calls getSdkAction to parse each SDK link's
 * parameters.
 */
package com.hihonor.express.presentation.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.hihonor.express.data.network.model.CpLinkBean
import com.hihonor.express.utils.click.SdkAction
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.regex.Pattern
import unnamed.AppLogger
import unnamed.ClickAction2
import unnamed.ClickActionHandler
import unnamed.TransitionCreator

/**
 * 按 format 指定的各段长度，在文本中插入分隔符 tail
 */
fun String?.formatCommonOrder(tail: String?, format: Array<Int>): String {
    // userCursor is the running count of characters after which the next separator goes, so format
    // holds segment lengths. Example: "12345" with [1,2] gives "1-23-45". The separator goes after
    // index 0 and after index 2. The rest is not split further. format must be non-empty when the
    // text is non-empty.
    val builder = StringBuilder()
    if (!this.isNullOrEmpty()) {
        val count = format.size
        var userCursor = format[0]
        val nameLength = this.length
        var index = 0
        this.forEachIndexed { i, c ->
            builder.append(c)

            // The length check stops a separator from being added at the very end, so "1" stays
            // "1".
            if (i == userCursor - 1 && userCursor < nameLength) {
                builder.append(tail)
                index++
                if (index >= 0 && index < count) {
                    userCursor += format[index]
                }
            }

        }
    }
    return builder.toString()
}

/**
 * 格式化快递单号，格式化-
 */
fun String?.formatExpressOrder(): String {
    // Example: "ABCDEF" becomes "A-BC-DEF".
    return this.formatCommonOrder("-", arrayOf(1, 2))

}

fun View?.getActivity(): Activity? {
    val context = getRealContext()
    return context as? Activity
}

fun View?.getRealContext(): Context? {
    var temp: Context? = null
    if (this != null) {
        temp = this.context
        // Only one wrapper level is unwrapped, and only when its base is an Activity. Otherwise
        // the view's own context is returned.
        if (this.context is ContextThemeWrapper && (this.context as ContextThemeWrapper).baseContext is Activity) {
            temp = (this.context as ContextThemeWrapper).baseContext as Activity
        }
    }
    return temp
}

private fun getSdkAction(parameters: String?): SdkAction? {
    // Empty parameters get this default object. If parsing throws, the error is logged and the
    // default is kept.
    var sdkAction: SdkAction? = SdkAction("", "", "", 1)
    if (parameters.isNullOrEmpty()) {
        return sdkAction
    }
    try {
        sdkAction = MoshiUtils.fromJson(parameters, SdkAction::class.java)
    } catch (e: Exception) {
        AppLogger.error("getSdkAction error:$e")
    }
    return sdkAction
}

fun TransitionCreator.startPageForActionLink(
    context: Context?,
    actionList: ArrayList<ClickAction2>?
): ClickActionHandler.ActionResult {
    // When the list is null or empty, or the context is null, ActionResult(1) is returned and
    // nothing is clicked.
    return if (!actionList.isNullOrEmpty() && context != null) {
        quickClick(actionList, context)
    } else ClickActionHandler.ActionResult(1)
}

/**
 * 根据跳转链接生成跳转动作并执行跳转
 * @param context 上下文
 * @param cpLinkList 跳转链接链表
 * @param isCabinetLink 微件是否是快递柜
 */
fun TransitionCreator.startPageForDeepLink(
    context: Context?,
    cpLinkList: List<CpLinkBean>?,
    isCabinetLink: Boolean = false
): ClickActionHandler.ActionResult {
    // This is null for null or empty input, which falls through to ActionResult(1).
    val actionList = cpLinkList.toActionLinkList(isCabinetLink)

    return if (!actionList.isNullOrEmpty() && context != null) {
        quickClick(actionList, context)
    } else ClickActionHandler.ActionResult(1)
}

fun List<CpLinkBean>?.toActionLinkList(
    isCabinetLink: Boolean = false
): ArrayList<ClickAction2>? {
    if (null == this || this.isEmpty()) {
        return null
    }

    val actionLinkList = ArrayList<ClickAction2>()
    // Each bean adds up to four actions in a fixed order: native app "2", quick app "3", web "1",
    // sdk "4". A quick app or web link with a null url is skipped, but a native app action is
    // added even with a null url.
    for (cpLinkBean in this) {
        cpLinkBean.nativeApp?.let {
            actionLinkList.add(
                ClickAction2(
                    actionType = "2",
                    deeplink = it.url,
                    pkgName = it.pkgName,
                    appName = it.appName
                )
            )
        }

        cpLinkBean.quickApp?.let {
            val path = it.url
            if (path != null) {
                actionLinkList.add(
                    ClickAction2(
                        actionType = "3",
                        deeplink = path
                    )
                )
            }
        }

        cpLinkBean.web?.let {
            val path = it.url
            if (path != null) {
                actionLinkList.add(
                    ClickAction2(
                        actionType = "1",
                        deeplink = path
                    )
                )
            }
        }

        cpLinkBean.sdk?.let {
            val parameters: String?
            var temp: String? = it.parameters
            // 解码参数
            temp = Uri.decode(temp)
            parameters = temp
            AppLogger.log("parameters : %s", parameters)
            val sdkAction = getSdkAction(parameters)
            // Cabinet links force type 1, whatever the JSON held.
            if (isCabinetLink) {
                //是否快递柜
                sdkAction?.type = 1
            }
            AppLogger.log("sdkAction : %s", sdkAction)
            actionLinkList.add(
                ClickAction2(
                    actionType = "4",
                    deeplink = null,
                    pkgName = it.pkgName,
                    appName = it.appName,
                    sdkAction = sdkAction
                )
            )
        }

    }
    // The list can be empty when no bean carried any link.
    return actionLinkList
}

fun String?.toLongSafely(): Long {
    // Null, non-numeric or overflowing text gives 0; for example, "12a" gives 0.
    var result = 0L
    try {
        this?.run {
            result = toLong()
        }
    } catch (e: Exception) {
        AppLogger.error("to long has Exception")
    }
    return result
}

fun String?.toSearchResult(context: Context?, searchKey: String?, @ColorRes colorRes: Int): SpannableString {
    if (this.isNullOrEmpty()) {
        return SpannableString("")
    }

    // Null or empty text gives an empty span. The text comes back unstyled when the key is empty
    // or the context is null.
    val sp = SpannableString(this)

    //关键字为空
    if (searchKey.isNullOrEmpty()) {
        return sp
    }

    if (context != null) {
        // 用于寻找关键字，设置颜色
        val pattern = Pattern.compile(Pattern.quote(searchKey))
        val matcher = pattern.matcher(this)

        while (matcher.find()) {
            val start: Int = matcher.start()
            val end: Int = matcher.end()
            sp.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    return sp
}

fun dp2px(context: Context, dpValue: Float): Int {
    val scale: Float = context.resources.displayMetrics.density
    // Adding 0.5 rounds positive results to the nearest pixel. For example, 10dp at density 2.75
    // gives 27.5 + 0.5, which truncates to 28.
    return (dpValue * scale + 0.5f).toInt()
}
