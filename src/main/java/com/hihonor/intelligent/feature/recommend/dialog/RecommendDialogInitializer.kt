/*
 * Declares the recommend-dialog feature for DI: it depends on AppShellInitializer and adds a
 * module named RecommendDialogModule built from recommendDialogActivityEntryPointModule. Both
 * lifecycle hooks are empty, so nothing is registered before or after injection.
 */
package com.hihonor.intelligent.feature.recommend.dialog

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.ky
import unnamed.recommendDialogActivityEntryPointModule

class RecommendDialogInitializer : DIModuleProvider {

    /**
     * 依赖的其它模块
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(AppShellInitializer::class.java)

    /** 本模块的 DI 模块 */
    override val diModule: ky.f = ky.f("RecommendDialogModule") {
        // 导入本模块依赖的 DI 模块
        a(recommendDialogActivityEntryPointModule)
    }

    /**
     * 在对应模块依赖注入完成前执行
     * 注意：依赖注入完成前不要做任何依赖注入操作（内部的代码不要执行 factory 的属性）
     */
    override fun beforeDI(context: Context) {
    }

    /**
     * 在对应模块依赖注入完成后执行
     */
    override fun afterDI(context: Context) {
    }
}
