package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.getDataModule

/**
 * FastServiceApp 模块化配置器。
 */
object FastServiceAppConfigurator : (DiContainer.ModuleBuilder) -> Unit {
    /**
     * Imports the data, domain and presentation modules into the builder, in that order.
     */
    override fun invoke(builder: DiContainer.ModuleBuilder) {
        builder.import(getDataModule())
        builder.import(getDomainModule())
        builder.import(getPresentationModule())
    }
}
