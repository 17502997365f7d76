/*
 * Defines the abstract contract for one operation resource. It is a Parcelable whose content is
 * read through nested interfaces, and whose behaviour covers event recording, clicks, app download
 * or recall, permissions and dislike. Subclasses supply every getter and action. The base class
 * adds only property forms that forward to ten of those getters, plus an exposure flag. That flag
 * is private and only ever set to true, so once setHasExposed runs, isExposed stays true for the
 * life of the object.
 */
package com.hihonor.hos.api.operation

import android.os.Bundle
import android.os.Parcelable
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.operation.model.AlgoInfoModel
import com.hihonor.hos.api.operation.model.DownloadParamModel
import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.hos.api.operation.model.PermissionModel
import com.hihonor.hos.api.operation.model.TrackListModel
import com.hihonor.hos.api.operation.model.TrackUrlsModel
import com.hihonor.hos.api.operation.views.model.ExposureData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Parcelable's members are not implemented here, so each concrete subclass must provide them along
 * with every abstract member below.
 */
abstract class OperationResource : Parcelable {
    interface IBaseInfo {

        /**
         * 资源类型
         */
        val resourceType: String

        /**
         * 资源唯一id
         */
        val uniqueId: String

        /**
         * 云侧用的唯一id
         */
        val cloudUniqueId: String

        /**
         * 广告系统的广告id
         */
        val relativeId: String
        /**
         * Like every IBaseInfo property, these are non-null Strings, unlike the nullable fields in
         * IAppInfo.
         */
        val cpId: String
        val bannerUid: String

        /**
         * 槽位id
         */
        val boothId: String

        /**
         * 资源来源
         */
        val resourceSource: String
    }

    interface IAppInfo {
        /**
         * All three sub-objects are nullable, so an implementation may return any subset of them.
         */
        val appBaseInfo: IAppBaseInfo?
        val presentInfo: IPresentInfo?
        val hwAdInfo: IHwAdInfo?

        interface IAppBaseInfo {
            /*应用id*/
            val appId: String?

            /*应用包名*/
            val appPkgName: String?

            /*标识下载端状态*/
            val appStatus: String?

            /*应用分发渠道*/
            val appChannel: String?
        }

        interface IPresentInfo {
            /*应用名称*/
            val appName: String?

            /*应用icon*/
            val appIconUrl: String?
        }

        /**
         * Material and its app info nest two more levels, all nullable. Callers reach a value
         * through a chain such as appInfo.hwAdInfo?.material?.appInfo?.packageName.
         */
        interface IHwAdInfo {
            /*广告唯一ID*/
            val adId: String?
            val material: IMaterial?

            interface IMaterial {
                /*样式类型*/
                val styleType: String?

                /*交互类型*/
                val interactType: String?

                /*广告展示地址*/
                val showUrl: String?

                /*广告点击地址*/
                val clickUrl: String?

                /*点击默认打开类型*/
                val adFlag: String?

                /*应用信息*/
                val appInfo: IMaterialAppInfo?

                /*广告标记*/
                val adTagDesc: String?

                /**
                 * 上报埋点信息
                 */
                val trackUrls: MutableList<TrackUrlsModel>?

                interface IMaterialAppInfo {
                    /*包名*/
                    val packageName: String?

                    /*下载链接*/
                    val downloadLink: String?

                    /*下载量描述*/
                    val downloadDesc: String?

                    /*跳转webUrl*/
                    val openUrl: String?

                    /*应用id*/
                    val appId: String?

                    /*版本名称*/
                    val versionName: String?

                    /*权限信息*/
                    val permission: List<PermissionModel?>?

                    val downloads: String?

                    /*deeplink跳转*/
                    val adDeepLink: String?

                    /*webUrl跳转地址*/
                    val adWapUrl: String?

                    /*点击默认打开H5地址*/
                    val clickWapUrl: String?

                    /*点击默认打开deeplink地址*/
                    val clickDeepLink: String?

                    /*包大小*/
                    val size: String?

                    /*应用名称*/
                    val appName: String?

                    /*应用描述*/
                    val description: String?

                    /*版本号*/
                    val versionCode: String?

                    /*开发者名称*/
                    val developerName: String?

                    /*隐私协议url*/
                    val privacyUrl: String?

                    /*一级分类*/
                    val secCategory: String?

                    /*二级分类*/
                    val thirdCategory: String?

                    /*大小描述*/
                    val sizeDesc: String?

                    /*评分*/
                    val stars: String?

                    /*发布日期*/
                    val releaseDate: String?

                    /*简介*/
                    val memo: String?

                    /*app_icon*/
                    val icon: String?

                    val downloadParam: DownloadParamModel?
                    val packageType: String?
                }
            }
        }
    }

    /**
     * Every field is a non-null String.
     */
    interface IIconInfo {
        /*图标唯一id*/
        val serviceUid: String

        /*图标名称*/
        val serviceName: String

        /*图标对应服务名称*/
        val brandName: String

        /*状态*/
        val state: String

        /*角标图标地址*/
        val cornerMarkUrl: String

        /*服务id*/
        val serviceId: String

        /*简介*/
        val brief: String

        /*图标图片地址*/
        val iconUrl: String
    }

    interface ICardInfo {
        /*卡片唯一id*/
        val cardUid: String

        /*卡片名称*/
        val cardName: String

        /*描述*/
        val brief: String

        /*卡片来源名称*/
        val serviceName: String

        /*卡片名称图片地址*/
        val cardPicUrl: String

        /*服务唯一id*/
        val serviceUid: String

        /*卡片来源名称唯一id*/
        val serviceId: String

        /*卡片归属品牌*/
        val brandName: String

        /*状态*/
        val state: String

        /*卡片id*/
        val cardId: String

        /*卡片类型*/
        val cardType: Int

        /**
         * The three sub-info objects are non-null, so an implementation must return an object for
         * each even when only one applies to the card type.
         */
        val jsInfo: IJsInfo
        val nativeInfo: INativeInfo
        val widgetInfo: IWidgetInfo
        val cardSize: String
        val previewType: Int

        /**
         * preload is declared as a String, not a Boolean, so callers compare it as text.
         */
        interface IJsInfo {
            /*包名*/
            val packageName: String

            /*js地址*/
            val jsUrl: String

            /*js版本*/
            val versionCode: String

            /*对应平台版本*/
            val minPlatformVersion: String

            /*是否预加载*/
            val preload: String
        }

        interface INativeInfo {
            /*原生卡片类型*/
            val nativeCardType: String
        }

        interface IWidgetInfo {
            val packageName: String
            val className: String
            val minAppVersion: String
        }
    }

    /**
     * reportInfo is typed Any?, so callers must cast it to whatever the implementation stores.
     */
    interface ILaunchInfo {
        /*曝光埋点信息*/
        val reportInfo: Any?

        /*频控时间*/
        val frequencyCtrlInfoList: MutableList<FrequencyCtrlInfoModel?>?
    }

    /**
     * The track list is exposed as a function while adCommonTracks is a property. Both lists and
     * their elements may be null.
     */
    interface IMonitorInfo {
        fun getTrackList(): MutableList<TrackListModel?>?

        val adCommonTracks: MutableList<String?>?
    }

    /**
     * Every field is nullable. shieldList is typed Any? and needs a cast before use.
     */
    interface IBusinessInfo {
        /*广告id*/
        val adId: String?

        /*代码位id，广告类资源使用*/
        val adUnitId: String?

        /*算法id,广告类资源使用*/
        val algoInfo: AlgoInfoModel?

        /*请求标识广告id,广告类资源使用*/
        val adRequestId: String?

        /*扩展字段json串*/
        val extraJson: String?

        /*投放方式*/
        val deliverType: String?

        /*数据来源*/
        val channelInfo: String?

        /*是否为联运应用*/
        val promoteTarget: Int?

        /*白名单,广告类资源使用*/
        val shieldList: Any?
    }

    interface ILinkInfoForAGInfo {
        val linkListString: String?
    }

    interface IAGSdkAppInfo {
        val appPackName: String?
    }

    /**
     * The list itself is non-null, so "no recall entries" is an empty list.
     */
    interface IRecallList {
        val recallList: List<IRecallInfo>
    }

    interface IRecallInfo {
        /**
         * This is the only non-null member of a recall entry. The three app-info variants reuse
         * the IAGSdkAppInfo, IDownloadAppInfo and IRecallAppInfo types, and any of them may be
         * absent.
         */
        val recallType: String?
        val linkInfoForAG: ILinkInfoForAGInfo
        val appInfoForAGSdk: IAGSdkAppInfo?
        val appInfoForUpdater: IDownloadAppInfo?
        val appInfoForPreload: IRecallAppInfo?
    }

    /**
     * Only bannerUid is a property; the rest are get functions, all returning non-null Strings.
     */
    interface IBannerInfo {
        /*广告唯一id*/
        val bannerUid: String

        /*广告尺寸*/
        fun getBannerSize(): String

        /*广告简介*/
        fun getBrief(): String

        /*广告名称*/
        fun getBannerName(): String

        /*广告类型*/
        fun getBannerType(): String

        /*按钮文字*/
        fun getButtonText(): String

        /*推广该广告的品牌*/
        fun getBrand(): String

        /*广告额外的业务信息*/
        fun getBannerExtInfo(): String

        /*广告图片地址*/
        fun getBannerPicUrl(): String

        /*广告跳转目标*/
        fun getBannerJumpTarget(): String
        fun getCoverPicUnfoldUrl(): String
    }

    //下载资源
    interface IDownloadAppInfo {
        /**
         * Every getter is nullable, including the Long size.
         */
        fun getAppName(): String?

        fun getAppPackName(): String?

        fun getDownloadUrl(): String?

        fun getAppSize(): Long?

        fun getAppIcon(): String?

        fun getSign(): String?

        fun getApkVersion(): String?

        fun getPermissionsUrl(): String?

        fun getPrivacyPageUrl(): String?

        fun getLandingPageUrl(): String?

        fun getPermissions(): MutableList<String>?

        fun getSourceUrl(): String?

        fun getSdkUser(): String?
    }

    //调起资源
    interface IRecallAppInfo {
        /**
         * Shares the property name appPackName with IAGSdkAppInfo, but the two are separate types.
         */
        val appPackName: String?
        fun getLandingPageUrl(): String?
    }

    /*
     * The property forms that Kotlin callers read; each is its get function.
     */
    val baseInfo: IBaseInfo
        /**
         * Without JvmName, this property's JVM getter would be getBaseInfo(), which clashes with
         * the abstract function of the same signature. Renaming it to baseInfoValue avoids that
         * clash. Each read calls the subclass's function again, so nothing is cached.
         */
        @JvmName("baseInfoValue") get() = getBaseInfo()

    val appInfo: IAppInfo
        @JvmName("appInfoValue") get() = getAppInfo()

    val iconInfo: IIconInfo
        @JvmName("iconInfoValue") get() = getIconInfo()

    val cardInfo: ICardInfo
        @JvmName("cardInfoValue") get() = getCardInfo()

    val launchInfo: ILaunchInfo
        @JvmName("launchInfoValue") get() = getLaunchInfo()

    val businessInfo: IBusinessInfo
        @JvmName("businessInfoValue") get() = getBusinessInfo()

    val bannerInfo: IBannerInfo
        @JvmName("bannerInfoValue") get() = getBannerInfo()

    val linkInfo: String
        @JvmName("linkInfoValue") get() = getLinkInfo()

    /**
     * Nullable because getRecallAppInfo is nullable. The other property forms are non-null.
     */
    val recallAppInfo: IRecallAppInfo?
        @JvmName("recallAppInfoValue") get() = getRecallAppInfo()

    val recallList: IRecallList
        @JvmName("recallListValue") get() = getRecallList()

    abstract fun isDownloadRecommend(): Boolean

    abstract fun getBaseInfo(): IBaseInfo

    abstract fun getAppInfo(): IAppInfo

    abstract fun getIconInfo(): IIconInfo

    abstract fun getCardInfo(): ICardInfo

    abstract fun getLaunchInfo(): ILaunchInfo

    /**
     * Only ten getters have property forms. This one, plus the AG, AG SDK and download getters,
     * must be called as functions.
     */
    abstract fun getMonitorInfo(): IMonitorInfo

    abstract fun getBusinessInfo(): IBusinessInfo

    abstract fun getBannerInfo(): IBannerInfo

    /**
     * 获取包名及跳转链接信息
     */
    abstract fun getLinkInfoForAGInfo(): ILinkInfoForAGInfo?

    abstract fun getAGSdkAppInfo(): IAGSdkAppInfo?

    /**
     * 获取下载信息
     */
    abstract fun getDownloadAppInfo(): IDownloadAppInfo?

    /**
     * 获取跳转链接信息
     */
    abstract fun getLinkInfo(): String

    /**
     * 获取调起信息
     */
    abstract fun getRecallAppInfo(): IRecallAppInfo?

    /**
     * 获取资源列表
     */
    abstract fun getRecallList(): IRecallList

    abstract fun isDownloadAppInstalled(): Boolean


    /**
     * An AtomicBoolean makes a write in setHasExposed visible to isExposed on other threads.
     * Because it is private, subclasses cannot reset it.
     */
    private val isExposureAtc = AtomicBoolean(false)

    /**
     * 是否已进行过曝光动作
     * @return 已曝光为true，否则为false
     */
    fun isExposed(): Boolean = isExposureAtc.get()

    /**
     * 设置已进行过曝光动作
     */
    fun setHasExposed() {
        isExposureAtc.set(true)
    }

    /**
     * suspend, so it can only be called from a coroutine or another suspend function. The Int
     * result may be null.
     */
    abstract suspend fun recordExposureEvent(data: ExposureData): Int?

    abstract fun recordSpecialEvent(bundle: Bundle?)

    /**
     * recordSpecialEvent and recordClickEvent accept a null Bundle, while triggerClick and
     * isSupportClick require one.
     */
    abstract fun recordClickEvent(bundle: Bundle?)

    /**
     * Kotlin forbids overrides from redeclaring default values, so every subclass inherits the
     * null default for extra.
     */
    abstract fun recordCustomExposureEvent(data: ExposureData, extra: String? = null)

    /**
     * DislikeReason has a single constant, so that is the only value callers can pass.
     */
    abstract fun dislike(reason: DislikeReason)

    /**
     * Returns two Ints whose meaning is set by each implementation.
     */
    abstract fun isNeedInterceptClickEvent(): Pair<Int, Int>

    abstract fun getInstallAppH5(): String?

    abstract fun triggerClick(bundle: Bundle)

    /**
     * Each open method here and below takes a nullable IDownOrRecallCallback, so callers may pass
     * null.
     */
    abstract fun checkWeChatPullAbility(): Int

    abstract fun openWeChatService(callback: IDownOrRecallCallback?)

    /**
     * May return null.
     */
    abstract fun recallListAppPkgName(): String?


    abstract fun destroy()

    /**
     * Takes a non-null Bundle and returns a plain yes or no.
     */
    abstract fun isSupportClick(bundle: Bundle): Boolean

    enum class DislikeReason {
        /**
         * 不再推荐
         */
        NO_MORE_RECOMMEND
    }

    /**
     * 返回json格式字符串
     */
    abstract fun toJsonString(): String

    /**
     * 安装app
     */
    abstract fun installAppDirectly(callback: IDownOrRecallCallback?)

    /**
     * A call with only a callback resolves to the one-parameter overload above. Kotlin prefers the
     * candidate that needs no default argument, so this version runs only when pkgName is passed
     * explicitly.
     */
    abstract fun installAppDirectly(callback: IDownOrRecallCallback?, pkgName: String? = null)

    abstract fun checkAppDownOrRecallAbility(): Int

    /**
     * The same overload rule applies: a single-argument call picks this version, not the one with
     * the pkgName default.
     */
    abstract fun openAppDownOrRecallPage(callback: IDownOrRecallCallback?)

    abstract fun openAppDownOrRecallPage(callback: IDownOrRecallCallback?, pkgName: String? = null)

    @Throws(
        InterruptedException::class
    )
    abstract fun checkAppPermission(): Int

    /**
     * Takes a nullable callback, like the other open methods.
     */
    abstract fun openAppPermission(callback: IDownOrRecallCallback?)
}
