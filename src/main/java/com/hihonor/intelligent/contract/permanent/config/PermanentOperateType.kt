/*
 * Lists the string names of operations on a permanent card: none, add, delete and move. The
 * StringDef lets lint flag any other literal passed where this annotation is used.
 */
package com.hihonor.intelligent.contract.permanent.config

import androidx.annotation.StringDef

/**
 * <常驻卡片操作类型>
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    PermanentOperateType.PERMANENT_OPERATE_NO,
    PermanentOperateType.PERMANENT_OPERATE_ADD,
    PermanentOperateType.PERMANENT_OPERATE_DELETE,
    PermanentOperateType.PERMANENT_OPERATE_MOVE
)
annotation class PermanentOperateType {
    companion object {
        const val PERMANENT_OPERATE_NO: String = "no"

        const val PERMANENT_OPERATE_ADD: String = "add"

        const val PERMANENT_OPERATE_DELETE: String = "delete"

        const val PERMANENT_OPERATE_MOVE: String = "move"
    }
}
