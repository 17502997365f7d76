/*
 * Models a column load outcome as one of three states: idle, success carrying cards, or failure
 * carrying an error code.
 */
package com.hihonor.feed.ui.dailynews

import unnamed.PageCardModel

sealed class ColumnLoadResult {
    // 待机状态（无操作）
    object Idle : ColumnLoadResult()

    // 成功状态（携带数据）
    data class Success(val listData: List<PageCardModel>) : ColumnLoadResult()

    // 失败状态（携带错误码）
    data class Failure(val errorCode: String) : ColumnLoadResult()
}
