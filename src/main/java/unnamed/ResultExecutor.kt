package unnamed

import android.os.Bundle
import com.hihonor.magiclibrary.appmanager.domain.model.ProviderResponse

/**
 * One provider method of the magic library's provider: ProviderServiceManager finds it by method
 * name and calls execute, which runs the executor's own doExecuteMethod.
 */
interface ResultExecutor {
    fun doExecuteMethod(
        appId: String,
        appVersion: String,
        extra: String?,
        result: Bundle?
    ): ProviderResponse<String>

    fun execute(appId: String, appVersion: String, extra: String?, result: Bundle?): ProviderResponse<String> =
        doExecuteMethod(appId, appVersion, extra, result)
}
