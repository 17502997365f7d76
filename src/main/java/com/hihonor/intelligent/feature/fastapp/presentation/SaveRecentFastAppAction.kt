/*
 * Records a fast app as recently used, both in the request manager's store and through
 * rapidFastAppUseCase.saveRapidRecent, tagged with the source.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import unnamed.FastAppUtils

/**
 * 保存到最近使用快应用
 * 检查应用是否为FastAppMix类型
 * 转换为最近快应用实体并保存
 * 同时保存到Rapid最近记录
 *
 * @param app 应用实例，需要保存的实例
 * @param source 来源标识，记录跳转来源
 */
private class SaveRecentFastAppAction(
    private val app: IFastApp,
    private val source: String,
    private val manager: MixedFastAppManager,
) {
    suspend operator fun invoke() {
        // An IFastApp that is not a FastAppMix is silently ignored. Otherwise both saves run in
        // order, with the insert first.
        if (app is FastAppMix) {
            val recentFastApp =
                app.toRecentFastAppEntity(
                    currentTime = FastAppUtils.getCurrentTime().toString(),
                    source = source,
                )
            manager.fastAppRequestManager.insertRecentFastApp(recentFastApp)
            manager.rapidFastAppUseCase.saveRapidRecent(app, source)
        }
    }
}
