/*
 * Declares a dependency-injection contract: a Builder receives the three HTTP interceptors and
 * returns a component, whose inject then fills a DefaultNetworkApi instance. Build the component
 * before calling inject.
 */
package com.hihonor.batterycore.services.base.network.di.component

import com.hihonor.batterycore.services.base.network.DefaultNetworkApi
import com.hihonor.batterycore.services.base.network.http.interceptor.BaseUrlInterceptor
import com.hihonor.batterycore.services.base.network.http.interceptor.HeaderInterceptor
import com.hihonor.batterycore.services.base.network.http.interceptor.HttpLogInterceptor

interface NetworkRetrofitComponent {

    fun inject(mRequestApi: DefaultNetworkApi)

    interface Builder {

        // Takes the interceptors that the component hands on to the networking setup.
        fun asInterceptors(
            httpLogInterceptor: HttpLogInterceptor,
            baseUrlInterceptor: BaseUrlInterceptor,
            headerInterceptor: HeaderInterceptor
        ): NetworkRetrofitComponent
    }
}
