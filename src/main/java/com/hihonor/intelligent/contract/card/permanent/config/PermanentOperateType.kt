/*
 * String tags naming each operation on cards, card sets and card groups: deletes, moves and
 * exchanges, adds from the service center, smart space, recommend dialog, drag or push, and a
 * no-op. The annotation is kept only in source and has no runtime check, so any String can travel
 * where these tags are expected.
 */
package com.hihonor.intelligent.contract.card.permanent.config

/**
 *  卡片组或增添项操作类类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PermanentOperateType {
    /**
     * Every value here is a distinct lowercase string, so a tag is matched by plain string
     * equality. PERMANENT_OPERATE_NO ("no") stands for an update that carries no operation.
     */
    companion object {
        /** 卡片从组中删除 */
        const val PERMANENT_OPERATION_DELETE_CARD_FROM_GROUP = "card_from_group_delete"

        /** 卡片从组中删除 */
        const val PERMANENT_OPERATION_DELETE_CARD_FROM_SET = "card_from_set_delete"

        /** 组卡片移动 */
        const val PERMANENT_OPERATION_MOVE_CARD_FROM_CARD_SET = "card_from_card_set_move"

        /** 组到组卡片移动 */
        const val PERMANENT_OPERATION_MOVE_CARD_FROM_CARD_GROUP = "card_from_card_group_move"

        /** 卡片组移动到组 */
        const val PERMANENT_OPERATION_MOVE_CARD_TO_CARD_SET = "card_to_card_set_move"

        /** 卡片组移动到组卡组 */
        const val PERMANENT_OPERATION_MOVE_CARD_TO_CARD_GROUP = "card_to_card_group_move"

        /** 删除卡片组 */
        const val PERMANENT_OPERATION_DELETE_CARD_GROUP = "card_group_delete"

        /** 删除卡片组 */
        const val PERMANENT_OPERATION_DELETE_CARD_SET = "card_set_delete"

        /** 卡片删除 */
        const val PERMANENT_OPERATE_DELETE_CARD = "card_delete"

        /** 卡片添加(中心) */
        const val PERMANENT_OPERATE_ADD_CENTER_SERVER = "center_server_add"

        /** 卡片添加(智慧空间) */
        const val PERMANENT_OPERATE_ADD_SMART_SPACE = "smart_space_add"

        /** 卡片删除(智慧空间) */
        const val PERMANENT_OPERATE_DELETE_SMART_SPACE_CARD = "smart_space_card_delete"

        /** 推荐弹窗*/
        const val PERMANENT_OPERATE_ADD_RECOMMEND_DIALOG = "recommend_dialog_add"

        /** 拖拽卡片 */
        const val PERMANENT_OPERATE_ADD_DRAG_CARD_SET = "drag_card_set_add"

        /** 推卡片 */
        const val PERMANENT_OPERATE_ADD_CARD_SET_PUSH = "permanent_operate_add_card_set_push"

        /** 卡片移动 */
        const val PERMANENT_OPERATE_MOVE_CARD = "card_move"

        /** 卡片组或组移动 */
        const val PERMANENT_OPERATE_MOVE_CARD_SET_OR_GROUP_EXCHANGE = "card_set_or_group_exchange_move"

        /** 不做任何操作 */
        const val PERMANENT_OPERATE_NO = "no"
    }
}
