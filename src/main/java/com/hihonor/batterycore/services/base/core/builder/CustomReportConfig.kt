/*
 * Builder gathers ApiReporter instances through the chainable addCustomReporter, and build passes
 * the builder itself to CustomReportApiImpl.
 */
package com.hihonor.batterycore.services.base.core.builder

import com.hihonor.batterycore.services.base.core.ICustomReportApi
import com.hihonor.batterycore.services.base.core.impl.CustomReportApiImpl
import com.hihonor.batterycore.services.base.core.model.ApiReporter

class CustomReportConfig {

    class Builder {

        /**
         * The list is created on first access and keeps insertion order; adding the same reporter
         * twice keeps both entries, and with no reporters added it is empty.
         */
        internal val reporterList: MutableList<ApiReporter<*>> by lazy {

            mutableListOf()
        }

        fun addCustomReporter(reporter: ApiReporter<*>): Builder {
            reporterList.add(reporter)
            return this
        }

        fun build(): ICustomReportApi {
            return CustomReportApiImpl(this)
        }
    }
}
