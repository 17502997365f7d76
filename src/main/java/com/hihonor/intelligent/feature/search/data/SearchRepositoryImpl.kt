/*
 * Implements the search repository by calling SearchRetrofitService and converting its replies
 * into domain models. Every call is wrapped in runCatching, so network and mapping failures are
 * logged and returned as null or an empty list rather than thrown. The service comes from the DI
 * container held by the application context, so that context must implement DIAware before the
 * first request. Each method sends either the client type "Phone" or a request built by the
 * caller, then reads the data field of the reply.
 */
package com.hihonor.intelligent.feature.search.data

import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchRequest
import com.hihonor.intelligent.feature.search.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.search.data.network.service.SearchRetrofitService
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.LogUtils

import unnamed.AppContextHolder
import org.kodein.di.DI
import org.kodein.di.DIAware
import com.hihonor.servicecore.utils.DeviceUtils
import unnamed.SearchDefaultWord
import recall.SearchRecommend
import unnamed.SearchRepository
import recall.ServiceItem
import unnamed.SwitchesManager
import org.kodein.di.instance

/**
 * 搜索相关接口实现层
 */
class SearchRepositoryImpl : SearchRepository, DIAware {

    /**
     * On first access this cast throws ClassCastException if the application context is not
     * DIAware.
     */
    override val di: DI by lazy { (AppContextHolder.getContext() as DIAware).di }

    /**
     * Resolved through di on first access; dataModule binds it as a singleton.
     */
    private val searchRetrofitService: SearchRetrofitService by instance()

    /**
     * 按客户端 ID 查询服务列表
     */
    override suspend fun remoteQueryServiceList(
        request: QueryServiceListRequest
    ): List<ServiceItem>? {
        // Stays null if the call fails, the reply has no data, mapping throws, or no booth matches
        // a requested client id.
        var domainModels: List<ServiceItem>? = null
        runCatching {
            searchRetrofitService.remoteQueryServiceList(request)
        }.onSuccess {
            runCatching {
                // Takes the first booth whose clientId is in request.clientIdList, and a null list
                // matches nothing. For example, with ids [a, b] and booths for c and then b, the
                // services of booth b are mapped.
                domainModels = it.data?.boothServiceListDtoList
                    ?.firstOrNull { result -> result.clientId in (request.clientIdList ?: emptyList()) }
                    ?.serviceList?.map { serviceListJson ->
                        serviceListJson.toDomainModel()
                    }
            }.onFailure {
                LogUtils.e("remoteQueryServiceList(), error")
            }
        }.onFailure {
            LogUtils.e("remoteQueryServiceList(), error")
        }
        return domainModels
    }

    /**
     * 拉搜默认词
     */
    override suspend fun remoteSearchDefaultWord(): List<SearchDefaultWord>? {
        // The returns inside mapCatching are non-local because it is inline. The early empty lists
        // therefore leave the whole function and never reach getOrElse.
        return runCatching {
            searchRetrofitService.remoteDefaultSearchWord(SearchRequest("Phone"))
        }.mapCatching { template ->
            if (template.code != "1") {
                LogUtils.e("remoteSearchDefaultWord, searchDefaultWord.data is empty return")
                return emptyList()
            }
            // Restricted mode yields an empty list only after a reply with code "1".
            if (DeviceUtils.isRestrictedMode()) {
                return emptyList()
            }
            // Null data or a null list gives null here, and getOrElse passes it through. Callers
            // can therefore get null as well as an empty list.
            template.data?.searchDefaultList?.map {
                it.toDomainModel()
            }
        }.getOrElse {
            LogUtils.e("remoteSearchDefaultWord(), error")
            emptyList()
        }
    }

    /**
     * 全文搜索
     */
    override suspend fun remoteSearchFullText(
        request: SearchFullTextRequest
    ): SearchFullInfo? {
        // Unlike the list methods, both failures and missing data return null here.
        return runCatching {
            searchRetrofitService.remoteSearchFullText(request)
        }.mapCatching {
            it.data?.toDomainModel()
        }.onFailure {
            LogUtils.e("remoteSearchFullText(), error")
        }.getOrNull()
    }

    /**
     * 获取搜索信息
     */
    @Suppress("unused")
    suspend fun remoteSearchInfo(): String? {
        return runCatching {
            searchRetrofitService.remoteSearchInfoAsync(
                SearchRequest(
                    "Phone"
                )
            )
        }.map {
            // Returns the raw data string without checking any reply code.
            it.data
        }.onFailure {
            LogUtils.e("remoteSearchInfo(), error")
        }.getOrNull()
    }

    /**
     * 推荐词
     */
    override suspend fun remoteSearchRecommendList(): List<SearchRecommend>? {
        // A missing switches value or switch state also counts as not "off", so 1 is sent.
        return runCatching {
            // 推荐开关未关闭时传 1，关闭时传 0
            val hiboardSwitch = if (SwitchesManager.instance.getSwitches().value
                    ?.switchState("hiboard_recommendationSwitch") != "off"
            ) 1 else 0
            searchRetrofitService.remoteSearchRecommendList(
                SearchListRequest("Phone", hiboardSwitch)
            )
        }.mapCatching {
            val result = it.data
            // An empty or null result leaves the function at once through a non-local return.
            if (result.isNullOrEmpty()) {
                LogUtils.e("remoteSearchRecommendList, searchRecommendList.data is empty return")
                return emptyList()
            }
            result.map { json -> json.toDomainModel() }
        }.getOrElse {
            // Request and mapping exceptions also become an empty list. Together with the checks
            // above, this method never returns null.
            LogUtils.e("remoteSearchRecommendList(), error")
            emptyList()
        }
    }
}
