package com.hihonor.intelligent.contract.feature

import android.content.Context
import recall.DiModuleHolder

/**
 * DI 装配抽象。
 *
 * - 需要提供 DiModuleHolder.Module
 * - 提供 DI 前后置钩子
 */
interface DIModuleProvider {
    val diModule: DiModuleHolder.Module

    /**
     * Dependencies are named by provider class, not by instance.
     */
    fun dependencies(): List<Class<out DIModuleProvider>>

    fun beforeDI(context: Context)

    fun afterDI(context: Context)
}
