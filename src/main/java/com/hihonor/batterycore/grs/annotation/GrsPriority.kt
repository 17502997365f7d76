/*
 * A marker annotation kept only in source; its companion lists GRS lookup priorities 0 to 2, from
 * network first through local first to cache only with a bundled JSON fallback.
 */
package com.hihonor.batterycore.grs.annotation

/**
 * 获取接口优先级标识注解
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GrsPriority {

    companion object {

        /**
         * 优先请求服务器获取接口
         */
        const val P_NETWORK_BEST = 0

        /**
         * 本地最优，如果缓存里面没有数据，从服务器请求。缓存过度到缓存之外，则重新请求服务器
         */
        const val P_LOCAL_BEST = 1

        /**
         * 只获取缓存中的结果，如果缓存中没有，则返回给应用json的静态数据。（适用于与应用捆绑销售的生态设备）
         */
        const val P_LOCAL_ONLY = 2
    }

}
