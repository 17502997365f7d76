/*
 * Builder stores an IBatteryConfigApi through the chainable bindCardContentsCallApi, and build
 * passes the builder itself to BatteryServicesBaseApiImpl.
 */
package com.hihonor.batterycore.services.base.core.builder

import com.hihonor.batterycore.services.api.IBatteryServicesBaseApi
import com.hihonor.batterycore.services.base.core.IBatteryConfigApi
import com.hihonor.batterycore.services.base.core.impl.BatteryServicesBaseApiImpl

/**
 * API实现配置类
*/
class CardsBaseApiConfig {
    class Builder {

        /**
         * Stays null if build is called before bindCardContentsCallApi; a second bind replaces the
         * first.
         */
        internal var requestCallApi: IBatteryConfigApi? = null

        fun bindCardContentsCallApi(requestCallApi: IBatteryConfigApi): Builder {
            this.requestCallApi = requestCallApi
            return this
        }



        fun build(): IBatteryServicesBaseApi {
            return BatteryServicesBaseApiImpl(this)
        }
    }
}
