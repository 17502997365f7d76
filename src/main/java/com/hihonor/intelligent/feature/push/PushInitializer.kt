/*
 * Hooks the push feature into dependency-injection setup. AppShellInitializer is its only
 * dependency, and diModule's block hands the data module and then the domain module to a; unlike
 * the privacy feature, it has no presentation module.
 */
package com.hihonor.intelligent.feature.push

import android.content.Context
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.PushDataModule
import unnamed.PushDomainModule
import unnamed.ky

class PushInitializer : DIModuleProvider {

    /**
     * 模块的依赖列表
     * 用于定义当前模块依赖的其他模块
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> = listOf(
        com.hihonor.intelligent.app.AppShellInitializer::class.java,
    )

    /**
     * 模块的依赖注入配置
     * 用于配置模块的依赖注入设置，
     * 依次导入本模块所需的子模块
     */
    override val diModule: ky.f = ky.f("PushModule") {
        a(PushDataModule.module)
        a(PushDomainModule.module)
    }

    /**
     * Neither hook does anything for this feature.
     */
    override fun afterDI(context: Context) {
    }

    override fun beforeDI(context: Context) {
    }
}
