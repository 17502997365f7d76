/*
 * String tags stating why the permanent card set is loaded and posted. Causes include loading or
 * clearing local data, push and transparent push, package changes, drag validity checks, additions
 * from the service center, smart space or recommend dialog, manual deletes and moves, recovery
 * from settings or the main page, and collapse, info-flow or stack-view state changes.
 */
package com.hihonor.intelligent.contract.card.permanent.job

/**
 * 增添项来来源
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LoadPermanentCardSetAndPostDataFromSource {
    /**
     * All values are distinct, and none equals a PermanentOperateType value, so an operation tag
     * and a posting reason can never be confused by string comparison.
     * PUSH_STACK_VIEW_INSERT_ANCHOR_CARD lacks the POST_CARD_SET_FROM_TAG prefix but belongs to
     * the same set. Several tags differ only in scope: for example, "manual_delete_card" covers
     * one card, while "manual_delete_card_set_or_group" covers a whole set or group.
     */
    companion object {
        /** 加载本地数据 */
        const val POST_CARD_SET_FROM_TAG_LOAD_LOCAL_DATA = "load_local_data"

        /** 清理本地数据 */
        const val POST_CARD_SET_FROM_TAG_CLEAR_LOCAL_DATA = "clear_local_data"

        /** 清理后首次推送 首次推送 */
        const val POST_CARD_SET_FROM_TAG_SLIDE_IN = "slide_in"

        /** 通过push推卡片 */
        const val POST_CARD_SET_FROM_TAG_PUSH_CARD_SET = "jump_card_set"

        /** 通过透传推 */
        const val POST_CARD_SET_FROM_TAG_PUSH_TRANSPARENT = "push_transparent"

        /** 包名改变 */
        const val POST_CARD_SET_FROM_TAG_PACKAGE_CHANGE = "package_change"

        /** 拖卡片，卡片组合法性 */
        const val POST_CARD_SET_FROM_TAG_CARD_GROUP_OR_SET_DRAG_CARD = "card_set_or_group_drag_card"

        /** 拖卡片，卡片一组是否可以加入卡片 */
        const val POST_CARD_SET_FROM_TAG_CARD_DRAG_CARD_GROUP = "card_drag_card_group"

        /** 拖卡片，卡片组是否可以加入卡片 */
        const val POST_CARD_SET_FROM_TAG_CARD_DRAG_CARD_SET = "card_drag_card_set"

        /** 服务中心推卡片 */
        const val POST_CARD_SET_FROM_TAG_SERVER_CENTER_ADD_CARD = "server_center_add_card"

        /** 智慧空间推卡片添加新组 */
        const val POST_CARD_SET_FROM_TAG_SMART_SPACE_ADD_CARD = "smart_space_add_card"

        /** 推荐弹窗推卡片 */
        const val POST_CARD_SET_FROM_TAG_RECOMMEND_DIALOG_ADD_CARD = "recommend_dialog_add_card"

        /** 智慧空间删除卡片 */
        const val POST_CARD_SET_FROM_TAG_SMART_SPACE_DELETE_CARD = "smart_space_delete_card"

        /** 用户手动删除卡片 */
        const val POST_CARD_SET_FROM_TAG_MANUAL_DELETE_CARD = "manual_delete_card"

        /** 用户手动删除组/卡 */
        const val POST_CARD_SET_FROM_TAG_MANUAL_DELETE_CARD_SET_OR_GROUP = "manual_delete_card_set_or_group"

        /** 用户手动拖动卡片移动和交换 */
        const val POST_CARD_SET_FROM_TAG_MANUAL_MOVE_CARD = "manual_move_card"

        /** 用户手动拖动组/卡移动和交换 */
        const val POST_CARD_SET_FROM_TAG_MANUAL_MOVE_CARD_SET_OR_GROUP_CARD = "manual_move_card_set_or_group_card"

        /** 设置页面恢复操作 */
        const val POST_CARD_SET_FROM_TAG_SETTINGS_RECOVERY = "settings_recovery"

        /** 主页面恢复操作 */
        const val POST_CARD_SET_FROM_TAG_MAIN_PAGE_RECOVERY = "main_page_recovery"

        /** 栈视图插入锚点(展开或者收起) */
        const val PUSH_STACK_VIEW_INSERT_ANCHOR_CARD = "push_stack_view_insert_anchor_card"

        /** 拖卡片 */
        const val POST_CARD_SET_FROM_TAG_DRAG_CARD_EXPAND = "drag_card_expand"

        /** 智慧卡片折叠动画 */
        const val POST_CARD_SET_FROM_TAG_COLLAPSE_STATE_CHANGE = "collapse_state_change"

        /** 卡片折叠时进入资讯流状态变更 */
        const val POST_CARD_SET_FROM_TAG_INFO_FLOW_STATE_CHANGE = "info_flow_state_change"

        /** 拖动卡片触发的元素折叠和展开 */
        const val POST_CARD_SET_FROM_TAG_COLLAPSE_CARDS_SWITCH_CHANGE = "collapse_cards_switch_change"

        /** 点击折叠层触发的元素折叠和展开 */
        const val POST_CARD_SET_FROM_TAG_OPEN_COLLAPSE_FLOOR = "open_collapse_floor"
    }
}
