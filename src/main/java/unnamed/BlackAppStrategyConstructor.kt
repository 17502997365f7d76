/*
 * Data holder pairing a module result and source tag with a router string, which it exposes as its
 * text.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

public data class BlackAppStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    private val router: String,
    val tag: SourceTag
) : StrategyConstructor, TextProvider2 {
    override val text: String
        get() = router
}
