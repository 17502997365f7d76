package com.hihonor.intelligent.contract.feature

import android.content.Context
import org.kodein.di.DI

/**
 * DI 装配抽象。
 *
 * - 需要提供 DI.Module
 * - 提供 DI 前后置钩子
 */
interface DIModuleProvider {
    val diModule: DI.Module

    /**
     * Dependencies are named by provider class, not by instance.
     */
    fun dependencies(): List<Class<*>> = emptyList()

    fun beforeDI(context: Context) {}

    fun afterDI(context: Context) {}
}
