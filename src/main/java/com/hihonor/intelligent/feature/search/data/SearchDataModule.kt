package com.hihonor.intelligent.feature.search.data

import com.hihonor.intelligent.feature.search.data.network.service.SearchRetrofitService
import recall.DI
import recall.Retrofit
import recall.bind
import recall.instance
import recall.singleton

public val dataModule: DI.Module = DI.Module("SearchDataModule") {
    bind {
        // Needs a Retrofit binding elsewhere in the container to build the service.
        singleton { instance<Retrofit>().create(SearchRetrofitService::class.java) }
    }
}
