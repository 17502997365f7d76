/*
 * Stand-in for the HOS remote-config client SDK (the class lost its package; its caller,
 * ConfigRepositoryImpl, names it in `unnamed`), not rebuilt: its config server can't be reached from
 * here, so every load fails at once with a failure that carries a service code (-1) and no config.
 */
package unnamed

import android.content.Context

object HosConfigManager {
    enum class Env { PRD, UAT }

    @Volatile
    private var environment: Env = Env.PRD

    fun setEnv(env: Env) {
        environment = env
    }

    fun load(context: Context, clientId: String, packageName: String, clientSecret: String, appId: String): Request =
        Request(environment)

    class Request internal constructor(private val env: Env) {
        fun build(): Result = Result(Failure(-1, "remote config server ($env) is not reachable"))
    }

    class Failure(val serviceCode: Int, val message: String) {
        override fun toString(): String = "Failure(serviceCode=$serviceCode, message=$message)"
    }

    class Result internal constructor(private val failure: Failure) {
        fun onSuccess(block: (Map<String, String>?) -> Unit): Result = this

        fun onFailure(block: (Failure) -> Unit): Result {
            block(failure)
            return this
        }
    }
}
