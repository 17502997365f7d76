/*
 * Sets up an optional third-party agent SDK. It checks once whether the agent is present, builds
 * an OkHttp interceptor from the agent's class, and configures and starts the agent by reflection
 * using manifest metadata. When the agent classes are missing, createInterceptor returns null and
 * initAgent does nothing.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.invokeFun
import com.hihonor.servicecore.utils.invokeStaticFun
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.okhttp3.NBSOkHttp3Interceptor_
import okhttp3.Interceptor

object AgentBridge {

    // True only when the TingYun agent classes can be loaded
    private val agentAvailable: Boolean by lazy {
        runCatching {
            NBSAppAgent.HTTP_NETWORK_ENABLED
            true
        }.getOrDefault(false)
    }

    fun isAgentAvailable(): Boolean = agentAvailable

    /**
     * Returns null when the agent is absent. Other failures are rethrown unless
     * BuildConfigEx.isAnonLog() is true, in which case null is returned.
     */
    fun createInterceptor(): Interceptor? {
        try {
            if (!isAgentAvailable()) return null
            return NBSOkHttp3Interceptor_::class.java.newInstance() as Interceptor
        } catch (e: Throwable) {
            if (!BuildConfigEx.isAnonLog()) {
                throw e
            }
        }
        return null
    }

    fun initAgent() {
        if (!isAgentAvailable()) return

        val appInfo: ApplicationInfo = AppContext.application.packageManager.getApplicationInfo(
            AppContext.application.packageName,
            PackageManager.GET_META_DATA
        )
        val licenseKey = appInfo.metaData.getString("TingYun_Key_Release") ?: ""
        val redirectHost = appInfo.metaData.getString("TingYun_Host_Release") ?: ""

        // The static setLicenseKey call returns the receiver for every later call, so the setters
        // and the final start all act on one instance.
        val instance = invokeStaticFun(
            className = "com.networkbench.agent.impl.NBSAppAgent",
            funName = "setLicenseKey",
            paramsType = arrayOf(String::class.java),
            params = arrayOf(licenseKey)
        )

        invokeFun(
            className = "com.networkbench.agent.impl.NBSAppAgent",
            instance = instance,
            funName = "setRedirectHost",
            paramsType = arrayOf(String::class.java),
            params = arrayOf(redirectHost)
        )

        invokeFun(
            className = "com.networkbench.agent.impl.NBSAppAgent",
            instance = instance,
            funName = "setStartOption",
            paramsType = arrayOf(Integer.TYPE),
            params = arrayOf(271)
        )

        invokeFun(
            className = "com.networkbench.agent.impl.NBSAppAgent",
            instance = instance,
            funName = "start",
            paramsType = arrayOf(Context::class.java),
            params = arrayOf(AppContext.application.applicationContext)
        )
    }
}
