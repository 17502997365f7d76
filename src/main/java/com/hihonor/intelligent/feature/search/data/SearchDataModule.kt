/*
 * Registers a Kodein module that creates one SearchRetrofitService from the injected Retrofit
 * instance and shares it as a singleton.
 */
package com.hihonor.intelligent.feature.search.data

import com.hihonor.intelligent.feature.search.data.network.service.SearchRetrofitService
import org.kodein.di.DI
import retrofit2.Retrofit
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

public val dataModule: DI.Module = DI.Module("SearchDataModule") {
    bind {
        singleton { instance<Retrofit>().create(SearchRetrofitService::class.java) }
    }
}
