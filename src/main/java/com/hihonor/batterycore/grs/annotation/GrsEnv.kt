/*
 * A marker annotation kept only in source; its companion lists GRS environment codes, 0 for
 * production and 1 for integration test.
 */
package com.hihonor.batterycore.grs.annotation

/**
 * Grs环境标识注解
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GrsEnv {

    companion object {

        /**
         * 生产环境
         */
        const val ENV_PRD = 0

        /**
         * 联调环境
         */
        const val ENV_TEST = 1
    }

}
