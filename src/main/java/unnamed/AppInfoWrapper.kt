/*
 * Presents an AppExInfoModel through the IAppInfo interfaces by wrapping each nested model in a
 * small private adapter whose getters read straight from that model on every access, so nothing is
 * copied or cached and changes to the models show through.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource.IAppInfo
import com.hihonor.hos.api.operation.model.AppBaseInfoModel
import com.hihonor.hos.api.operation.model.AppExInfoModel
import com.hihonor.hos.api.operation.model.AppPresentInfoModel
import com.hihonor.hos.api.operation.model.HwAdInfoModel
import com.hihonor.hos.api.operation.model.MaterialModel
import com.hihonor.hos.api.operation.model.TrackUrlsModel

/**
 * Adapts a resource's app info that may be null: each part (base, present and ad info) is null
 * when its model is absent, and so is each of their fields.
 */
class AppInfoWrapper(private val appInfo: AppExInfoModel?) : IAppInfo {
    /**
     * Each read builds a fresh BaseInfo, so two reads give equal data but distinct objects.
     */
    override val appBaseInfo: IAppInfo.IAppBaseInfo?
        get() = appInfo?.appBaseInfo?.let { BaseInfo(it) }

    override val presentInfo: IAppInfo.IPresentInfo?
        get() = appInfo?.presentInfo?.let { PresentInfo(it) }

    override val hwAdInfo: IAppInfo.IHwAdInfo?
        get() = appInfo?.hwAdInfo?.let { HwAdInfo(it) }

    /**
     * Holds a model that is never null; nullability lives only in the wrapper's getters that
     * create it.
     */
    private class BaseInfo(private val model: AppBaseInfoModel) : IAppInfo.IAppBaseInfo {
        override val appId: String? get() = model.appId
        override val appPkgName: String? get() = model.appPkgName
        override val appStatus: String? get() = model.appStatus
        override val appChannel: String? get() = model.appChannel
    }

    private class PresentInfo(private val model: AppPresentInfoModel) : IAppInfo.IPresentInfo {
        override val appName: String? get() = model.appName
        override val appIconUrl: String? get() = model.appIconUrl
    }

    private class HwAdInfo(private val model: HwAdInfoModel) : IAppInfo.IHwAdInfo {
        override val adId: String? get() = model.adId
        /**
         * Wrapped on each read as with the outer parts, and null when the ad model has no
         * material.
         */
        override val material: IAppInfo.IHwAdInfo.IMaterial?
            get() = model.material?.let { Material(it) }
    }

    private class Material(private val model: MaterialModel) : IAppInfo.IHwAdInfo.IMaterial {
        override val styleType: String? get() = model.styleType
        override val interactType: String? get() = model.interactType
        override val showUrl: String? get() = model.showUrl
        override val clickUrl: String? get() = model.clickUrl
        override val adFlag: String? get() = model.adFlag
        /**
         * The material's own app info is adapted by MaterialAppInfoWrapper, only when present.
         */
        override val appInfo: IAppInfo.IHwAdInfo.IMaterial.IMaterialAppInfo?
            get() = model.appInfo?.let { MaterialAppInfoWrapper(it) }
        override val adTagDesc: String? get() = model.adTagDesc
        /**
         * Returned as the model's list itself, with no adapter, since the interface exposes
         * TrackUrlsModel directly.
         */
        override val trackUrls: MutableList<TrackUrlsModel>? get() = model.trackUrls
    }
}
