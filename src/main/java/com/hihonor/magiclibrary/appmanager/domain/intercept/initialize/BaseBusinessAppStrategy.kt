package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AdBusinessInfo
import unnamed.AndroidUtil3
import unnamed.AppContext
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.BitmapLoader
import unnamed.BusinessCardSource
import unnamed.BusinessTrackUtil
import unnamed.BusinessValidCheckUtil
import unnamed.FixedBoothDataParam
import unnamed.InitializeStrategyParams
import unnamed.SourceAnnotation
import unnamed.SuggestStrategyRuleUtils

/**
 * What the home folders' two business-app strategies (BusinessAppStrategy, BusinessAppStrategyB)
 * share, written from their calls: the module results of the run, the business icons' cache, and
 * the placing of a matched business app on a folder position (the local app there is copied and
 * carries the business record; its icon is cached when the business material is used).
 */
abstract class BaseBusinessAppStrategy<T : BusinessCardSource>(override val constructor: T) :
    AppStrategyChain<T, InitializeStrategyParams, Any>(constructor) {

    open var sTAG: String = "BaseBusinessAppStrategy"

    /** A folder card shows its first four apps (AppStackView2); only those may be replaced. */
    val businessAppMaxLocation: Int = 4

    val moduleList by lazy { constructor.totalModuleResult.moduleList }

    @JvmName("moduleListOfRun")
    fun getModuleList() = moduleList

    /** Drops the cached icons of [source] whose keys are not in [validKeys]. */
    fun removeInvalidBitmapCache(source: SourceAnnotation, validKeys: List<String>) {
        constructor.businessAppIconRepository.removeBitmaps(source, validKeys)
    }

    /** Whether the app at [index] of [apps] already carries a business record. */
    fun isExistBusinessApp(apps: List<AppResource2>, index: Int): Boolean =
        apps.getOrNull(index)?.getRecord() != null

    @JvmName("isExistBusinessAppAt")
    fun List<AppResource2>.isExistBusinessApp(index: Int): Boolean = isExistBusinessApp(this, index)

    /** The position of the installed main-user app of [businessApp]'s package in [apps], or null. */
    fun findBusinessAppPosition(apps: List<AppResource2>, businessApp: AdBusinessInfo): Int? =
        apps.indexOfFirst { it.packageName() == businessApp.getPackageName() && it.getAppType() == 0 }
            .takeIf { it >= 0 }

    @JvmName("findBusinessAppPositionIn")
    fun List<AppResource2>.findBusinessAppPosition(businessApp: AdBusinessInfo): Int? =
        findBusinessAppPosition(this, businessApp)

    fun checkNeedUseBusinessMaterial(
        businessApp: AdBusinessInfo,
        logoEffectPair: Pair<String, List<String>?>?
    ): Boolean = SuggestStrategyRuleUtils.instance.checkNeedUseBusinessMaterial(businessApp.getPackageName(), logoEffectPair)

    /** Reports a business app that could not be placed, when this run tracks. */
    fun handleTrackEvent(businessApp: AdBusinessInfo, needTrackEvent: Boolean) {
        Logger.d(sTAG, "handleTrackEvent pkgName=${businessApp.getPackageName()} needTrackEvent=$needTrackEvent")
        if (needTrackEvent) {
            BusinessTrackUtil.trackExposureFailed(businessApp, ERROR_CODE_POSITION_INVALID)
        }
    }

    /**
     * Caches the business icon of [businessApp] when its material is used: the cached one, else
     * loaded from its logo URL; an icon that can't be had is reported (when tracking) and false
     * is returned.
     */
    suspend fun dealWithBusinessBitmap(
        businessApp: AdBusinessInfo,
        logoEffectPair: Pair<String, List<String>?>?,
        spaceCode: String?,
        needTrackEvent: Boolean
    ): Boolean {
        if (!checkNeedUseBusinessMaterial(businessApp, logoEffectPair)) {
            return true
        }
        val logoUrl = businessApp.getLogoUrl()
        if (logoUrl.isNullOrEmpty()) {
            Logger.d(sTAG, "dealWithBusinessBitmap spaceCode=$spaceCode ${businessApp.getPackageName()} has no logo")
            return false
        }
        val repository = constructor.businessAppIconRepository
        var bitmap = repository.loadBitmap(businessApp.getPackageName(), logoUrl)
        if (AndroidUtil3.isBitmapInvalid(bitmap)) {
            bitmap = withContext(Dispatchers.IO) { BitmapLoader.load(AppContext.getContext(), logoUrl) }
        }
        if (!BusinessValidCheckUtil.checkBitmapValid(businessApp, bitmap, needTrackEvent)) {
            return false
        }
        val source = if (businessApp.getBusinessSourceType() == BRAIN_AD) SourceAnnotation(16) else SourceAnnotation(1)
        repository.storeBitmap(source, businessApp.getPackageName(), logoUrl, bitmap)
        return true
    }

    /**
     * Puts the matched business app of [param] on its fixed booth: the local app at its match
     * position is copied with the business record and moved to the booth (booths count from 1),
     * and the business app counts as used. A booth or match outside the folder is reported.
     */
    suspend fun handleBusinessAppFill(param: FixedBoothDataParam, needTrackEvent: Boolean) {
        val apps = param.folderAppsCategory.apps
        val boothIndex = param.fixedBoothPosition - 1
        val businessApp = param.businessApp
        Logger.d(sTAG, "handleBusinessAppFill pkgName=${businessApp.getPackageName()} appIndex=${param.appIndex} " +
                "booth=${param.fixedBoothPosition} appSize=${param.appSize}")
        val local = apps.getOrNull(param.appIndex)
        if (local == null || boothIndex < 0 || boothIndex >= apps.size) {
            handleTrackEvent(businessApp, needTrackEvent)
            return
        }
        val app = local.copy()
        businessApp.recordExposure(1)
        app.setRecord(businessApp)
        if (!checkNeedUseBusinessMaterial(businessApp, param.logoEffectRangeCache)) {
            app.getRecord()?.clearLogoUrl()
        }
        if (!dealWithBusinessBitmap(businessApp, param.logoEffectRangeCache, param.requestId, needTrackEvent)) {
            return
        }
        apps.removeAt(param.appIndex)
        apps.add(boothIndex, app)
        businessApp.setAppIndex(boothIndex)
        (param.alreadyUsedBusiness as? MutableList<AdBusinessInfo>)?.add(businessApp)
    }

    companion object {
        private const val BRAIN_AD = "business_from_type_brain_ad"
        private const val ERROR_CODE_POSITION_INVALID = "1003"
    }
}
