/*
 * Bundles a module result with its request id, type and source tag; only callType can be
 * reassigned.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

data class FolderAsyncAppData(
    var callType: SourceTag,
    val requestId: String,
    val type: String,
    val result: TotalModuleResult
)
