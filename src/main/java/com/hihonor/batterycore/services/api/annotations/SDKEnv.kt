/*
 * Names the two SDK environments and maps an environment to its request path.
 */
package com.hihonor.batterycore.services.api.annotations

import androidx.annotation.StringDef

@StringDef(
    SDKEnv.ENV_BETA,
    SDKEnv.ENV_PRD
)
@Retention(AnnotationRetention.SOURCE)
annotation class SDKEnv {
    companion object {

        /**
         * 测试环境
         */
        const val ENV_BETA = "beta"

        /** 发布环境 */
        const val ENV_PRD = "prd"


        @RequestPath
        fun toRequestPath(@SDKEnv env: String): String {
            // Only "prd" selects the production path; every other string, unknown ones included,
            // falls back to the beta path.
            return when (env) {
                ENV_PRD -> RequestPath.PATH_CONTENT_PRD
                else -> RequestPath.PATH_CONTENT_BETA
            }
        }
    }
}
