package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/**
 * 本地数据策略构造参数
 *
 * @property totalModuleResult 持有的数据
 * @property router 路由
 */
data class LocalDataStrategyConstructor(
    val totalModuleResult: TotalModuleResult,
    override val router: String,
    val tag: SourceTag,
) : TextProvider
