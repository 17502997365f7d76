/*
 * Registers the AG card factory with the floor factory builder when androidx.startup runs this
 * initializer, and exposes the card feature's DI module. Startup runs the initializers listed in
 * dependencies first, so the app shell and contract layer are ready before registration.
 */
package com.hihonor.intelligent.feature.agcard

import android.content.Context
import androidx.startup.Initializer
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.ContractInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.agcard.presentation.factory.AgViewFactory
import com.hihonor.servicecore.utils.LogUtils
import unnamed.FloorFactoryBuilder
import org.kodein.di.DI

/**
 * AgCardModule的初始化器。
 */
class AgCardInitializer : Initializer<Any>, DIModuleProvider {

    /**
     * Maps card type "18" to the AgViewFactory class so the builder can resolve that type later,
     * and returns the initializer itself as the startup result.
     */
    override fun create(context: Context): Any {
        LogUtils.d("log_f_ag->" + "Initializer Create")
        // 注册卡片类型对应的 Factory
        FloorFactoryBuilder.registerFactory(AgViewFactory.cardType, AgViewFactory::class.java)
        return this
    }

    /**
     * The cast is needed because the list is built as List<Class<*>>, which is wider than the
     * declared return type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf<Class<*>>(
        AppShellInitializer::class.java,
        ContractInitializer::class.java, // 依赖契约层
    ) as List<Class<out Initializer<*>>>

    /**
     * Delegates to FeatureDIModule, so both providers return the same module instance.
     */
    override val diModule: DI.Module
        get() = FeatureDIModule.diModule
}
