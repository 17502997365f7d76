/*
 * Zero-argument factory that creates the ReportUseCaseImpl behind ChannelManager.helper.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object HelperFactory : Lambda<ReportUseCaseImpl>(0), Function0<ReportUseCaseImpl> {
    override fun invoke(): ReportUseCaseImpl = ReportUseCaseImpl()
}
