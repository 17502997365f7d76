/*
 * Groups a space code, its query error code, recall source types, group info and OperationResource
 * items, all nullable and mutable.
 */
package com.hihonor.hos.api.operation.model

import com.hihonor.hos.api.operation.OperationResource

data class GroupResourceModel(
    var spaceCode: String? = null,
    var spaceQueryErrorCode: String? = null,
    var recallSourceTypes: MutableList<String>? = null,
    var groupInfo: GroupInfo? = null,
    var resources: MutableList<OperationResource>? = null,
)
