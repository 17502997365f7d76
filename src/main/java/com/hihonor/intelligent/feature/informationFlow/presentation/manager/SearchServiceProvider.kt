package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import android.content.Context
import com.huawei.intelligent.component.searchservice.api.SearchServiceImpl
import com.huawei.intelligent.component.searchservice.api.SearchServiceInterface

/**
 * Hands the information flow's search bar the content service's search component.
 */
internal object SearchServiceProvider {
    fun getService(context: Context): SearchServiceInterface = SearchServiceImpl(context)
}
