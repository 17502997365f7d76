/*
 * Three predicates classify an operation-type string by exact, case-sensitive equality, so an
 * unknown string gives false from all three.
 */
package unnamed

/**
 * 工具方法
 */

internal fun isAddOperate(operateType: String): Boolean {
    return "center_server_add" == operateType
            || "recommend_dialog_add" == operateType
            || "smart_space_add" == operateType
            || "drag_card_set_add" == operateType
            || "permanent_operate_add_card_set_push" == operateType
}

internal fun isSmartSpaceOperate(operateType: String): Boolean {
    // "center_server_add" and "permanent_operate_add_card_set_push" also count as add operations,
    // and "smart_space_card_delete" also counts as a delete operation.
    return "center_server_add" == operateType
            || "smart_space_add" == operateType
            || "smart_space_card_delete" == operateType
            || "permanent_operate_add_card_set_push" == operateType
}

internal fun isDeleteOperate(operateType: String): Boolean {
    return "card_delete" == operateType
            || "smart_space_card_delete" == operateType
            || "card_set_delete" == operateType
            || "card_group_delete" == operateType
            || "card_from_set_delete" == operateType
            || "card_from_group_delete" == operateType
}
