/*
 * Plugs the recommend-app feature into DI setup. It declares AppShellInitializer as its
 * prerequisite, builds a module named RecommendAppModule from three service modules, and registers
 * RecommendAppViewFactory after injection. The registration sits in afterDI because the factory
 * resolves its card manager through DI, which the beforeDI note forbids earlier.
 */
package com.hihonor.intelligent.feature.recommend

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.recommend.presentation.factory.RecommendAppViewFactory
import unnamed.FactoryManager
import unnamed.ky
import unnamed.serviceActivityNavSceneModule
import unnamed.serviceNavSceneModule
import unnamed.serviceProviderModule

class RecommendAppInitializer : DIModuleProvider {

    /**
     * 依赖的其它模块
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(AppShellInitializer::class.java)

    /** 本模块的 DI 模块 */
    @RequiresApi(Build.VERSION_CODES.N)
    override val diModule: ky.f =
        ky.f("RecommendAppModule") {
            // 导入本模块依赖的 DI 模块
            a(serviceActivityNavSceneModule)
            a(serviceNavSceneModule)
            a(serviceProviderModule)
        }

    /**
     * 在对应模块依赖注入完成前执行
     * 注意：依赖注入完成前不要做任何依赖注入操作（内部的代码不要执行 factory 的属性）
     */
    override fun beforeDI(context: Context) {
    }

    /**
     * 在对应模块依赖注入完成后执行，可以在这里注册工厂类，做依赖注入操作
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun afterDI(context: Context) {
        // The key is card type "16" from the factory's companion object; this hook, diModule and
        // the factory all require API level N.
        FactoryManager.registFactory(
        RecommendAppViewFactory.Companion.cardType,
            RecommendAppViewFactory::class.java
        )
    }
}
