package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/**
 * The suggest folder's business strategy's constructor, as SuggestAppResourceUseCase builds it:
 * where the load came from ([invokeFrom]), the request's tag ([appResourceRequest]), the
 * modules' total result, the fill method (fixed or replaced booths) and the business icons' cache.
 */
data class SuggestStrategyConstructor(
    val invokeFrom: String,
    val appResourceRequest: SourceTag,
    override val totalModuleResult: TotalModuleResult,
    val method: String,
    override val businessAppIconRepository: BitmapLoader,
) : SuggestConstructor
