/*
 * Declares the result codes reported for a recommendation dialog attempt, as string constants
 * checked by a source-only annotation.
 */
package com.hihonor.intelligent.contract.card.dialog

import androidx.annotation.StringDef
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportFailCode.Companion.CARD_OR_BUS_INFO_IS_NULL
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportFailCode.Companion.DIALOG_SUCCESS
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportFailCode.Companion.NOT_FILL_TWO_LINES
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportFailCode.Companion.PERMANENT_SPACE_NOT_ENOUGH
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportFailCode.Companion.STOP_BY_OTHER_DIALOG
import com.hihonor.intelligent.contract.card.dialog.RecommendDialogReportFailCode.Companion.STOP_BY_USER_OPERATION

/**
 * With StringDef, lint can flag a String annotated with this class when it is given a value
 * outside these six constants.
 */
@StringDef(
    DIALOG_SUCCESS,
    CARD_OR_BUS_INFO_IS_NULL,
    NOT_FILL_TWO_LINES,
    STOP_BY_OTHER_DIALOG,
    STOP_BY_USER_OPERATION,
    PERMANENT_SPACE_NOT_ENOUGH
)
/**
 * SOURCE retention keeps the annotation out of compiled classes, so only the constants exist at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RecommendDialogReportFailCode {
    /**
     * These are strings rather than ints: "0" marks success, and each other code from "1" to "5"
     * names one cause that stopped the dialog.
     */
    companion object {
        const val DIALOG_SUCCESS = "0" // 弹窗拉起成功
        const val CARD_OR_BUS_INFO_IS_NULL = "1" // 数据传输过程中丢卡片数据
        const val NOT_FILL_TWO_LINES = "2" // 卡片未填满两行
        const val STOP_BY_OTHER_DIALOG = "3" // 弹窗拉起期间，出现其他弹窗
        const val STOP_BY_USER_OPERATION = "4" // 用户手动操作
        const val PERMANENT_SPACE_NOT_ENOUGH = "5" // 空间不足够显示所有的卡片
    }
}
