/*
 * Converts stored entities to FastApp models, gives them to the request manager as the DIY list,
 * and then triggers a list request with from "1". If pushPositionCheck fails against the new list,
 * the push position is reset first.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import kotlinx.coroutines.CoroutineScope
import unnamed.FastAppEntityMapper

/**
 * 保存自定义快应用实例
 * 将数据库实体转换为业务模型并保存
 * 检查列表位置变化并重置位置
 * 构建请求轨迹信息并发起请求
 *
 * @param entities 快应用实体列表，要保存的快应用数据
 * @param scope 协程作用域，用于异步操作管理
 */
private class SaveDiyFastAppAction(
    private val entities: List<FastAppEntity>,
    private val manager: MixedFastAppManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Taken before mapping, so an empty entity list leads to a request with isClear = true.
        val isEmpty = entities.isEmpty()
        val localDIYList: List<FastApp> = entities.map { FastAppEntityMapper.toFastApp(it) }
        if (!manager.pushPositionCheck(manager.pushFastAppManager.currentList(), localDIYList)) {
            manager.pushFastAppManager
                .resetPosition()
        }
        manager.fastAppRequestManager.updateDiyList(localDIYList)
        val requestInfo = RequestTrackInfo()
        manager.requestFastAppList(
            from = "1",
            isClear = isEmpty,
            requestInfo = requestInfo,
            scope = scope,
        )
    }
}
