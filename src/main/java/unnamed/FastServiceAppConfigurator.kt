/*
 * Serves as a Kodein DI builder function that imports the data, domain and presentation modules
 * into the given builder, in that order.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.dataModule
import org.kodein.di.DI

/**
 * FastServiceApp 模块化配置器。
 */
object FastServiceAppConfigurator : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.import(dataModule)
        builder.import(fastServiceDomainModule)
        builder.import(appPresentationModule)
    }
}
