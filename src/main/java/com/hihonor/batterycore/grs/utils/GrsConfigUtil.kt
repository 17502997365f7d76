/*
 * Switches the shared GrsApp instance into or out of its test environment. It does this by calling
 * GrsApp's enableTestEnv method through reflection. Reflection failures are caught and logged as
 * warnings, so they never reach the caller.
 */
package com.hihonor.batterycore.grs.utils

import com.hihonor.framework.network.grs.GrsApp

import java.lang.reflect.InvocationTargetException

/**
 * GRS域名服务
 */
internal object GrsConfigUtil {
    private const val GRS_ENABLE_TEST_ENV_METHODS = "enableTestEnv"
    private const val TAG = "GrsConfigUtil"
    /**
     * 设置是否为测试环境
     */
    fun enableTestEnv(bool: Boolean) {
        val grsApp = GrsApp.getInstance()
        val logClass: Class<*> = grsApp.javaClass
        try {
            // Only methods declared on the runtime class itself are searched, so a method
            // inherited from a superclass is not found. The first method with that name is picked
            // whatever its parameters.
            val logConfigSwitchMethod = logClass.declaredMethods.firstOrNull { it.name == GRS_ENABLE_TEST_ENV_METHODS }
            logConfigSwitchMethod?.invoke(grsApp, bool)
            L.i("$TAG->enableTestEnv success bool:$bool")
        } catch (e: NoSuchMethodException) {
            L.w("$TAG->enableTestEnv has not method")
        } catch (e: IllegalAccessException) {
            L.w("$TAG->enableTestEnv invoke enableTestEnv failed")
        } catch (e: InvocationTargetException) {
            L.w("$TAG->enableTestEnv invoke enableTestEnv failed")
        }
    }
}
