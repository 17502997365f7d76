/*
 * Holds a module result with a router string and source tag, exposing router as the provided text.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/**
 * 本地数据策略构造参数
 *
 * @property totalModuleResult 持有的数据
 * @property router 路由
 */
data class LocalDataStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    val router: String,
    val tag: SourceTag,
) : StrategyConstructor, TextProvider2 {
    override val text: String
        get() = router
}
