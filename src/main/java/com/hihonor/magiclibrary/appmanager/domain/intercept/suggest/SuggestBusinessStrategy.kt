/*
 * Reads the hos ad module's result and the constructor's method, then takes one of two paths:
 * booth filling or shown-app replacement. Both paths end in fill, which hands the banner to
 * fillSingleInstallAppMaterial and invalidates the moved app's old cell. Banners whose material
 * fails are collected in one list per source, and those lists are later purged from the module
 * caches and icon caches. The module-A showing flag is set whatever the method was.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.result.SuggestHosAdModuleResult
import com.hihonor.servicecore.utils.Logger
import unnamed.AdBannerInfo
import unnamed.AdBusinessInfo
import unnamed.AppStrategyChain
import unnamed.BusinessValidCheckUtil
import unnamed.CheckBusinessValidParam
import unnamed.FillBusinessParam
import unnamed.FolderAppDataModel
import unnamed.SuggestStrategyConstructor
import unnamed.SuggestStrategyParams

/**
 * The suggest folder's default business strategy (HosAdSuggestModuleA's result; SuggestBusinessStrategyB
 * is the other fill strategy), written from SuggestAppResourceUseCase, which chains it twice: with
 * [METHOD_FILL_FIX_BOOTH] it puts, on each fixed booth (1-based) of the module result, the first
 * banner of that booth's space whose app is installed; with [METHOD_FILL_REPLACE_BOOTH] it gives up
 * to substitutePackageNumber shown apps (not blacklisted) the record of a banner of their package,
 * the hos banners first, then the valid brain banners. A filled app's old cell becomes invalid, and
 * banners whose icon can't be had leave the modules' caches.
 */
class SuggestBusinessStrategy(constructor: SuggestStrategyConstructor) :
    BaseSuggestBusinessStrategy<SuggestStrategyConstructor>(constructor) {

    override fun tag(): String = TAG

    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        chain: AppStrategyChain<*, SuggestStrategyParams, *>?
    ) {
        super.handleAppResource(params, chain)
        val result = suggestHosAdModule?.getModuleResult()
        val appData = params.prepareSuggestAppData
        val method = constructor.method
        Logger.d(TAG, "handleAppResource method=$method tag=${constructor.appResourceRequest.value} result=$result")
        val invalidHos = mutableListOf<AdBannerInfo>()
        val invalidBrain = mutableListOf<AdBannerInfo>()
        if (method == METHOD_FILL_FIX_BOOTH) {
            if (result != null) {
                fillFixedBooths(result, appData, invalidHos)
            }
        } else if (method == METHOD_FILL_REPLACE_BOOTH) {
            val hosBusiness = result?.result?.values?.flatten().orEmpty()
            // The brain pass starts from the hos pass's count, so both passes share one cap: with
            // substitutePackageNumber 3 and two hos replacements, at most one brain banner is
            // placed.
            val replaced = replaceShownApps(hosBusiness, 0, result, appData, invalidHos)
            replaceShownApps(validBrainBusiness(hosBusiness), replaced, result, appData, invalidBrain)
        }
        // Hos and brain failures are purged from different caches, which is why they are kept in
        // separate lists.
        if (invalidHos.isNotEmpty()) {
            removeSuggestModuleACache(invalidHos, false)
            removeHosBitmapCache(invalidHos.mapNotNull { it.getLogoUrl() })
        }
        if (invalidBrain.isNotEmpty()) {
            removeSuggestModuleBrainCache(invalidBrain, false)
            removeBrainBitmapCache(invalidBrain.mapNotNull { it.getLogoUrl() })
        }
        // This runs for any method, including one that matches neither branch.
        setSuggestIsShowingBusiness(MODULE_TYPE_MODULE_A, params)
    }

    private suspend fun fillFixedBooths(
        result: SuggestHosAdModuleResult,
        appData: FolderAppDataModel,
        invalidList: MutableList<AdBannerInfo>
    ) {
        // Booths are taken in ascending order. Each booth keeps only the first banner of its space
        // that both has a local app and fills; booth 3 fills index 2.
        result.fixedBoothIndexMap.entries.sortedBy { it.key }.forEach { (booth, spaceCode) ->
            val banners = result.result?.get(spaceCode).orEmpty()
            for (business in banners) {
                val local = checkBusinessAndGetLocalApp(business, appData, localAppResources) ?: continue
                if (fill(business, local, booth - 1, result, appData, invalidList)) {
                    break
                }
            }
        }
    }

    /** Gives shown apps the records of [banners]; returns the count replaced, [replaced] included. */
    private suspend fun replaceShownApps(
        banners: List<AdBannerInfo>,
        replaced: Int,
        result: SuggestHosAdModuleResult?,
        appData: FolderAppDataModel,
        invalidList: MutableList<AdBannerInfo>
    ): Int {
        // A missing result gives a cap of 0, so the loop breaks before placing any banner.
        val maxNum = result?.substitutePackageNumber ?: 0
        val blackList = result?.replacePackageBlackList.orEmpty()
        var count = replaced
        for (business in banners) {
            if (count >= maxNum) {
                break
            }
            if (blackList.contains(business.getPackageName())) {
                continue
            }
            // This list is re-read for each banner because an earlier fill can mark cells invalid.
            val shown = appData.getAllValidData().map { it.app }
            val local = checkBusinessAndGetLocalApp(business, appData, shown) ?: continue
            val index = appData.indexOfCell(appData.findCell(local))
            // The app is filled in its own cell, so fill invalidates no cell here; an index of -1
            // means the app has no cell and is skipped.
            if (index >= 0 && fill(business, local, index, result, appData, invalidList)) {
                count++
            }
        }
        return count
    }

    private suspend fun fill(
        business: AdBannerInfo,
        local: unnamed.AppResource2,
        fillIndex: Int,
        result: SuggestHosAdModuleResult?,
        appData: FolderAppDataModel,
        invalidList: MutableList<AdBannerInfo>
    ): Boolean {
        // This index is taken before the fill, which may move the app: an app in cell 5 filled on
        // booth 1 (index 0) leaves cell 5 invalid.
        val oldIndex = appData.indexOfCell(appData.findCell(local))
        val filled = fillSingleInstallAppMaterial(
            FillBusinessParam(
                business,
                local,
                appData,
                APP_TYPE_INSTALLED,
                fillIndex,
                result?.isFromBusinessRequest ?: false,
                result?.logoEffectRangeCache,
                invalidList
            )
        )
        Logger.d(TAG, "fill ${business.getBannerUrl()} at $fillIndex (was $oldIndex) filled=$filled")
        if (filled && oldIndex >= 0 && oldIndex != fillIndex) {
            appData.setCellValid(oldIndex, false)
        }
        return filled
    }

    private fun validBrainBusiness(hosBusiness: List<AdBannerInfo>): List<AdBannerInfo> {
        // The list starts with the hos banners, so each brain banner is checked against them and
        // against brain banners already accepted. Dropping the hos prefix returns only the
        // accepted brain ones: 2 hos banners plus accepted A and B gives [A, B].
        val valid = hosBusiness.toMutableList()
        // Only brain entries that are AdBusinessInfo are checked; others are dropped.
        brainSuggestBusiness.orEmpty().filterIsInstance<AdBusinessInfo>().forEach {
            val param = CheckBusinessValidParam(
                checkBusiness = it,
                needTrack = true,
                validBusinessList = valid,
                localInstallMainAppList = localAppResources
            )
            if (BusinessValidCheckUtil.checkBusinessEffective(param)) {
                valid.add(it)
            }
        }
        return valid.drop(hosBusiness.size)
    }

    companion object {
        private const val TAG = "SuggestBusinessStrategy"
        /**
         * Passed as the app type of each FillBusinessParam.
         */
        private const val APP_TYPE_INSTALLED = 2
    }
}
