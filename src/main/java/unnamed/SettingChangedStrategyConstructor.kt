package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

//会在构造函数中传入一些附加信息
data class SettingChangedStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
) : StrategyConstructor
