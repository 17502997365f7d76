/*
 * Result codes that an entry point hands back, stored as numeric strings rather than Int values.
 */
package com.hihonor.intelligent.contract.card.permanent.config

/**
 * 入口返回错误码
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PermanentProviderResultType {
    /**
     * Only "0" means success; each code from "1" to "7" names one failure reason, such as a
     * refused permission, a full card count or a card the user already deleted.
     */
    companion object {
        /** 操作成功*/
        const val PERMANENT_PROVIDER_SUCCESS = "0"

        /** 权限不允许*/
        const val PERMANENT_PROVIDER_FAIL_PERMISSION_NOT_AGREE = "1"

        /** 其他原因 */
        const val PERMANENT_PROVIDER_FAIL_OTHER_REASON = "2"

        /** 卡片数量已满*/
        const val PERMANENT_PROVIDER_FAIL_CARD_NUM_REASON = "3"

        /** 卡片已经存在*/
        const val PERMANENT_PROVIDER_FAIL_CARD_ALREADY_EXIST = "4"

        /** 卡片类型不支持*/
        const val PERMANENT_PROVIDER_FAIL_CARD_TYPE_NOT_SUPPORT = "5"

        /** 卡片组映射关系不存在*/
        const val PERMANENT_PROVIDER_FAIL_CARD_MAPPING_NO_EXIST = "6"

        /** 卡片不存在,用户已经删除*/
        const val PERMANENT_PROVIDER_FAIL_CARD_NOT_EXIST = "7"
    }
}
