/*
 * Fetches the featured categories for the fast-service feature through two chained remote calls,
 * sorts the returned services into shelf and service categories, and caches them in a Room
 * database that localFeaturedCategory reads back. remoteFeaturedCategory gets the category list,
 * turns each entry into a CategoryReq, then asks for the services of those categories.
 * fillFeaturedCategory matches those services to the requests. The lazily built database and its
 * two DAOs are shared by the read and write paths, and a successful remote load replaces both
 * cached tables. getHosData and getSpaceInfoList separately deal with operation resources for a
 * set of spaces.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data

import android.content.Context
import android.os.Bundle
import androidx.room.Room
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.GroupResourceLoader
import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.BoothInfo
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedCategoryDatabase
import com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedServiceCategoryDao
import com.hihonor.intelligent.feature.fastserviceapp.data.database.FeaturedShelfCategoryDao
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.buildFeatureService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.CategoryReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedCategoryReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedServiceReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.toCategoryReq
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.HonorOaIdUtils
import unnamed.OperationManager
import unnamed.ServiceLocator2
import unnamed.SwitchFacade

/**
 * 类目数据获取类
 */
class FeaturedCategoryRepositoryImpl {
    /**
     * Built on first access; fallbackToDestructiveMigration makes Room drop and recreate the
     * cached tables when the schema version changes instead of failing.
     */
    private val mFeaturedCategoryDatabase: FeaturedCategoryDatabase by lazy {
        Room.databaseBuilder(
            AppContext.globalContext,
            FeaturedCategoryDatabase::class.java,
            FEATURED_CATEGORY_DB_NAME
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * Both DAOs come from the same lazy database, so touching either one first triggers the
     * database build.
     */
    private val mShelfCategoryDao: FeaturedShelfCategoryDao by lazy {
        mFeaturedCategoryDatabase.featuredShelfCategoryDao()
    }

    private val mServiceCategoryDao: FeaturedServiceCategoryDao by lazy {
        mFeaturedCategoryDatabase.featuredServiceCategoryDao()
    }

    /**
     * The request's name fills both name slots and its type is also passed as a string; the
     * remaining fields stay null.
     */
    private fun buildNormalShelfCategory(
        req: CategoryReq,
        featuredServices: List<FeaturedService>
    ) = ShelfCategory(
        req.categoryCode,
        req.categoryType,
        null,
        featuredServices,
        null,
        req.categoryName,
        req.categoryName,
        req.categoryType.toString(),
        null,
        null
    )

    /**
     * 类目信息结构转化
     */
    private fun fillFeaturedCategory(
        modelList: List<UniformModel>,
        reqs: List<CategoryReq>,
        shelfCategories: MutableList<ShelfCategory>,
        serviceCategories: MutableList<ServiceCategory>
    ) {
        // Services are keyed as "code-type", so a service with categoryCode "A1" and categoryType
        // 0 lands under "A1-0"; a missing launchInfo or extBizInfo puts "null" into that part of
        // the key.
        val modelMap = modelList.groupBy {
            "${it.launchInfo?.extBizInfo?.categoryCode}-${it.launchInfo?.extBizInfo?.categoryType}"
        }
        // Requests are walked in the order the server listed the categories, so that order carries
        // over into the output lists.
        reqs.forEach { req ->
            val modelList = modelMap["${req.categoryCode}-${req.categoryType}"]
            // A category with no matching services is left out of both lists.
            if (modelList.isNullOrEmpty()) return@forEach
            val services = modelList.map {
                it.buildFeatureService()
            }.toList()
            // Category types other than 0, 1 and 10 produce nothing.
            when (req.categoryType) {
                0 -> {
                    shelfCategories.add(buildNormalShelfCategory(req, services))
                }

                1 -> {
                    // Type 1 shelves are inserted at index 0, so they come before type 0 shelves
                    // and reverse among themselves: requests of types 0 (A), 1 (B) and 1 (C) yield
                    // the order C, B, A.
                    shelfCategories.add(
                        0,
                        ShelfCategory(
                            req.categoryCode,
                            req.categoryType,
                            null,
                            services,
                            null,
                            req.categoryName,
                            req.categoryName,
                            req.categoryType.toString(),
                            null,
                            null
                        )
                    )
                }

                10 -> {
                    // Type 10 categories go to the separate service category list rather than the
                    // shelves.
                    serviceCategories.add(
                        ServiceCategory(
                            serviceCategoryCode = req.categoryCode,
                            categoryType = req.categoryType,
                            serviceCategoryName = req.categoryName,
                            serviceCategoryType = req.categoryType.toString(),
                            featuredServiceList = services
                        )
                    )
                }
            }
        }
    }

    suspend fun getHosData(
        context: Context,
        reqId: String,
        spaceInfoList: ArrayList<SpaceInfo>,
        listener: GroupResourceLoadedListener
    ) {
        // Location is requested only when this switch reports exactly "on".
        val status = SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
        val extraData = Bundle().apply {
            putString("reqId", reqId)
        }
        // The request id is passed through the extra data bundle.
        val loadParam = ResourceReqParam.Builder()
            .setPersonalizedAd(true)
            .setPersonalizedRecommend(true)
            .setRequestLocation(status == "on")
            .setExtraData(extraData)
            .build()
        // One BoothInfo per space code; results arrive through the listener, not as a return
        // value.
        val spaceList = spaceInfoList.map { BoothInfo(it.spaceCode) }
        GroupResourceLoader.Builder()
            .setResourceLoadedListener(listener)
            .build(spaceList.toMutableList()).loadResource(loadParam)
    }

    suspend fun localFeaturedCategory(): FeaturedCategory {
        // Null DAO results become empty lists, so this result is never null.
        return FeaturedCategory(
            shelfCategoryList = mShelfCategoryDao.getShelfCategoryList() ?: emptyList(),
            serviceCategoryList = mServiceCategoryDao.getServiceCategoryList() ?: emptyList()
        )
    }

    suspend fun remoteFeaturedCategory(req: FeaturedCategoryReq): FeaturedCategory? {
        // With no network an empty but non-null category is returned, while null is kept for a
        // failed or rejected remote response.
        if (!NetworkStateManager.isNetworkConnected()) return FeaturedCategory(emptyList(), emptyList())
        try {
            val respData = ServiceLocator2.featuredCategoryService.remoteFeaturedCategoryList(req)
            val categoryListJson = respData.data
            // Only a response code of "1" with data present counts as success.
            if ("1" != respData.code || categoryListJson == null) {
                return null
            }
            val categoryReqs = categoryListJson.categoryList.map {
                it.toCategoryReq()
            }.toMutableList()
            // The second request sends the derived category requests together with the privacy
            // switch and the OAID, which may be null.
            val reqData =
                ServiceLocator2.featuredCategoryService.remoteFeaturedServices(
                    FeaturedServiceReq(
                        req.privacySwitch,
                        HonorOaIdUtils.getHonorOaIdInfoForSync()?.honorOaId,
                        categoryList = categoryReqs
                    )
                )
            // A missing or empty service list makes the whole load return null and leaves the
            // cache untouched.
            val modelList = reqData.data?.serviceList ?: return null
            if ("1" != reqData.code || modelList.isEmpty()) {
                return null
            }
            val shelfCategories = mutableListOf<ShelfCategory>()
            val serviceCategories = mutableListOf<ServiceCategory>()
            fillFeaturedCategory(modelList, categoryReqs, shelfCategories, serviceCategories)
            // The old cache is cleared before the new lists are written, so categories the server
            // no longer returns do not linger.
            mShelfCategoryDao.deleteAllShelfCategory()
            mServiceCategoryDao.deleteAllServiceCategory()
            mShelfCategoryDao.insertShelfCategoryList(shelfCategories)
            mServiceCategoryDao.insertServiceCategoryList(serviceCategories)
            return FeaturedCategory(shelfCategories, serviceCategories)
        } catch (e: Exception) {
            // Any exception from either request or the database writes is logged and turned into
            // the null result below.
            Logger.e("FeaturedCategoryRepositoryImpl", "remoteFeaturedCategory error errorMsg:" + e.message)
        }
        return null
    }

    /**
     * Only forwards the type to OperationManager and passes its result back unchanged.
     */
    suspend fun getSpaceInfoList(type: Int): List<SpaceInfo>? {
        return OperationManager.getSpaceInfoList(type)
    }

    companion object {
        private const val TAG = "FeaturedCategoryRepositoryImpl"
        /**
         * File name of the Room database that caches the shelf and service categories.
         */
        private const val FEATURED_CATEGORY_DB_NAME = "featured_category.db"
    }
}
