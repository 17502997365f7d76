/*
 * Tracks why one card request was filtered: a preload state, a bit set of FilterReason flags, and
 * the icon and fallback drawables. Failures accumulate by OR-ing flags into failureFlags, and this
 * class never clears them. The lookup methods turn the bit set back into one FilterReason, taking
 * the first set reason in enum order unless a specific code is asked for. copy, equals and
 * hashCode cover the same four fields and leave out the callback.
 */
package unnamed

import android.graphics.drawable.Drawable

import com.hihonor.servicecore.utils.Logger
import unnamed.FilterReason.*
import unnamed.PreloadState.INIT

/**
 * @title 办公主卡请求状态类
 */
class CardFilterState {
    var state: PreloadState = INIT
    /**
     * Zero means no failure; each set bit matches one FilterReason.flag, so several reasons can be
     * held at once.
     */
    var failureFlags: Int = 0x0000//记录过滤原因，定义状态码
    var callback: ((Boolean) -> Unit)? = null
    var iconDrawable: Drawable? = null//图标
    var fallbackDrawable: Drawable? = null//默认图

    /**
     * The callback is not carried over, so the copy starts with no callback.
     */
    fun copy(): CardFilterState = CardFilterState().apply {
        failureFlags = this@CardFilterState.failureFlags
        state = this@CardFilterState.state
        iconDrawable = this@CardFilterState.iconDrawable
        fallbackDrawable = this@CardFilterState.fallbackDrawable
    }

    fun findFirstFailedReason(): FilterReason? {
        // 如果flag == 0️ 表示无任何失败
        return if (failureFlags == 0) {
            null
        } else {
            // Scans reasons in enum declaration order and returns the first whose flag bit is set,
            // so declaration order decides priority when several bits are set.
            FilterReason.values().firstOrNull { (failureFlags and it.flag) != 0 }
        }
    }

    /**
     * 根据错误码查找对应的错误原因
     * @param errorCode 错误码
     * @return FilterReason对应的错误原因，如果找不到返回null
     */
    fun findReasonByCode(errorCode: Int): FilterReason? {
        // 如果flag == 0️ 表示无任何失败
        return if (failureFlags == 0) {
            null
        } else {
            // 检查错误码是否在failureFlags中
            if ((failureFlags and errorCode) != 0) {
                FilterReason.values().find { it.flag == errorCode }
            } else {
                null
            }
        }
    }

    /**
     * 解析失败原因
     * @param errorCode 可选的错误码，如果提供会优先使用
     * @return FilterReason对应的错误原因，如果找不到返回null
     */
    fun resolveFailedReason(errorCode: Int? = null): FilterReason? {
        // 如果提供了错误码，优先使用错误码查找
        return if (errorCode != null) {
            // Example: with reasons flagged 1 and 4 recorded, errorCode 4 returns the reason
            // flagged 4, while errorCode 2 overlaps nothing and falls back to the first recorded
            // reason in enum order.
            findReasonByCode(errorCode) ?: findFirstFailedReason()
        } else {
            findFirstFailedReason()
        }
    }

    /**
     * Same fields as copy and hashCode; two states that differ only in callback are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CardFilterState) return false

        if (other.failureFlags != this.failureFlags) return false
        if (other.state != this.state) return false
        if (other.iconDrawable != this.iconDrawable) return false
        if (other.fallbackDrawable != this.fallbackDrawable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = failureFlags.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (iconDrawable?.hashCode() ?: 0)
        result = 31 * result + (fallbackDrawable?.hashCode() ?: 0)
        return result
    }

    /**
     * 是否不拦截
     */
    fun hasNoBlockingFlags(): Boolean =
        (failureFlags and DUPLICATE_WITH_DIY.flag.inv() and DUPLICATE_WITH_OTHERS.flag.inv()
                and FILTER_DUPLICATE_BLACKLIST.flag.inv() and IMAGE_LOAD_FAILED.flag.inv()) != 0

    /**
     * True when failureFlags is zero, and also when every set bit belongs to no FilterReason,
     * since the scan then finds nothing.
     */
    fun hasNoFailedReason(): Boolean = findFirstFailedReason() == null

    /**
     * 输出flags
     */
    fun dumpFlags(name: String) {
        StringBuilder("[name:$name, ").apply {
            val duplicateWithOthers = (failureFlags and DUPLICATE_WITH_OTHERS.flag) != 0
            append("duplicateWithOthers:$duplicateWithOthers, ")

            val filterFeedback = (failureFlags and FILTER_FEEDBACK.flag) != 0
            append("filterFeedback:$filterFeedback, ")
            val filterFrequency = (failureFlags and FILTER_FREQUENCY.flag) != 0
            append("filterFrequency:$filterFrequency, ")

            val filterDuplicateBlacklist = (failureFlags and FILTER_DUPLICATE_BLACKLIST.flag) != 0
            append("filterDuplicateBlacklist:$filterDuplicateBlacklist, ")
            val imageLoadFailed = (failureFlags and IMAGE_LOAD_FAILED.flag) != 0
            append("imageLoadFailed:$imageLoadFailed, ")
            val appIconUrlNotFound = (failureFlags and APP_ICON_URL_NOT_FOUND.flag) != 0
            append("appIconNotFound:$appIconUrlNotFound, ")
            val appNotInstall = (failureFlags and APP_NOT_INSTALL.flag) != 0
            append("appNotInstall:$appNotInstall, ")
            val deeplinkUnavailable = (failureFlags and DEEPLINK_UNAVAILABLE.flag) != 0
            append("deeplinkUnavailable:$deeplinkUnavailable, ")

            //重复拦截排优先级
            val duplicateWithDiy = (failureFlags and DUPLICATE_WITH_DIY.flag) != 0
            append("duplicateWithDiy:$duplicateWithDiy")

            val filterAppBlacklist = (failureFlags and FILTER_APP_BLACKLIST.flag) != 0
            append("filterAppBlacklist:$filterAppBlacklist, ")

            val downloadOrRecallNotSupport =
                (failureFlags and DOWNLOAD_OR_RECALL_NOT_SUPPORT.flag) != 0
            append("downloadOrRecallNotSupport:$downloadOrRecallNotSupport, ")

            val nameIsBlank = (failureFlags and NAME_IS_BLANK.flag) != 0
            append("nameIsBlank:$nameIsBlank, ")
            val iconUrlIsBlank = (failureFlags and ICON_URL_IS_BLANK.flag) != 0
            append("iconUrlIsBlank:$iconUrlIsBlank, ")
            // Inside apply, toString() is the builder's, so the whole assembled text is logged at
            // error level.
            Logger.e(" kmw canClickCard", " ${toString()} ")
        }
    }

    @Synchronized
    fun addFailedReason(failedReason: FilterReason){
        // Runs under the instance lock so concurrent adds do not lose bits; adding the same reason
        // twice leaves the flags unchanged.
        failureFlags = failureFlags or failedReason.flag//按位或
    }
}
