/*
 * Routes brain work by a method string to one of two handlers that are built on first use. One
 * handler covers the local folder and the other covers the suggestion folder. Both share the
 * general config repository and the injected repositories. The four lateinit Lazy repositories
 * must be assigned before handle, clickBrainAd or unInstallSuggestApp first runs, because the
 * handlers resolve them when first accessed. Ad clicks go only to the suggestion-folder handler,
 * and uninstall keys go straight to the operation repository.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainLocalFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainSuggestFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.param.BrainSuggestModuleParam
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.CardStateSource
import unnamed.HosAdConfigApi
import unnamed.HosBGroupAdRepository2
import unnamed.LibraryConfigManager
import unnamed.LocalAppResourceRepository
import unnamed.OperationRepository2
import dagger.Lazy
import unnamed.SuggestFolderDataUtil

/**
 * @Desc Brain & Suggestion 处理模块
 */
class BrainSuggestAppModule : IBaseModule<BrainSuggestModuleParam> {
    private val libraryGeneralConfigRepository: CardStateSource by lazy {
        LibraryConfigManager.getInstance().libraryGeneralConfigRepository
    }

    /**
     * Used by both handlers and by unInstallSuggestApp; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var suggestAppResourceRepository: Lazy<OperationRepository2>

    lateinit var localAppResourceRepository: Lazy<LocalAppResourceRepository>

    lateinit var hosBGroupAdRepository: Lazy<HosBGroupAdRepository2>

    lateinit var hosAdRepository: Lazy<HosAdConfigApi>

    /**
     * Built once on first use, calling get on its three Lazy repositories at that moment; later
     * reassignment of those fields does not reach the handler already built.
     */
    private val brainSuggestModule by lazy {
        BrainSuggestFolderAppModule(
            libraryGeneralConfigRepository,
            suggestAppResourceRepository.get(),
            hosBGroupAdRepository.get(),
            hosAdRepository.get()
        )
    }

    private val brainLocalModule by lazy {
        BrainLocalFolderAppModule(
            libraryGeneralConfigRepository,
            localAppResourceRepository.get(),
            suggestAppResourceRepository.get(),
            hosBGroupAdRepository.get()
        )
    }

    override suspend fun <Params : IBaseModuleParams<BrainSuggestModuleParam>> handle(param: Params) {
        val method = param.param?.method
        Logger.d("$TAG LogModuleInitializeHandleTag handle start, method=$method")
        // A null param or method, or any other string, matches no branch and reaches only the
        // error log below; the returns keep a handled call from logging that error.
        when (method) {
            METHOD_HANDLE_BRAIN_WITH_LOCAL_FOLDER -> {
                // 处理脑文件夹
                brainLocalModule.handle(param)
                return
            }

            // 处理推荐文件夹
            METHOD_HANDLE_BRAIN_WITH_SUGGEST_FOLDER -> {
                brainSuggestModule.handle(param)
                return
            }
        }
        Logger.i("$TAG LogModuleInitializeHandleTag handle end error method=$method")
    }

    suspend fun unInstallSuggestApp(
        packageResources: List<AppResource2>
    ) {
        // Keys built from the given resources are passed to getCardsByIds on the operation
        // repository, without going through either handler.
        suggestAppResourceRepository.get().getCardsByIds(
            SuggestFolderDataUtil.buildUninstallKeys(packageResources)
        )
    }

    fun clickBrainAd(
        requestId: String,
        adId: String?,
        fromSpaceCode: String,
        businessInfo: String,
        operationResource: OperationResource,
    ) {
        // Builds the suggestion-folder handler here if no earlier handle call has built it yet.
        brainSuggestModule.clickBrainAd(
            requestId,
            adId,
            fromSpaceCode,
            businessInfo,
            operationResource,
        )
    }

    companion object {
        private const val TAG = "BrainSuggestAppModule"
        const val METHOD_HANDLE_BRAIN_WITH_LOCAL_FOLDER = "method_handle_brain_with_local_folder"
        const val METHOD_HANDLE_BRAIN_WITH_SUGGEST_FOLDER =
            "method_handle_brain_with_suggest_folder"
    }
}
