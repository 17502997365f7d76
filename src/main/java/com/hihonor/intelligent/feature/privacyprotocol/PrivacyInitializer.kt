/*
 * Hooks the privacy protocol feature into dependency-injection setup. It names AppShellInitializer
 * as its only dependency and exposes diModule, whose block passes the data, domain and
 * presentation module objects to a, in that order.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.content.Context
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.PrivacyProtocolDataModule
import unnamed.PrivacyProtocolDomainModule
import unnamed.PrivacyProtocolPresentationModule
import unnamed.ky

class PrivacyInitializer  : DIModuleProvider{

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
    override val diModule: ky.f = ky.f("PrivacyProtocolModule") {
        a(PrivacyProtocolDataModule.module)
        a(PrivacyProtocolDomainModule.module)
        a(PrivacyProtocolPresentationModule.module)
    }

    /**
     * Both lifecycle hooks are empty, so this feature runs nothing before or after injection.
     */
    override fun afterDI(context: Context) {
    }

    override fun beforeDI(context: Context) {
    }
}
