/*
 * Turns uniform service models into grouped category JSON, filters services against
 * CardFilterRegistry, and builds per-category log beans and screen-width values for the card
 * shelf. convertToOriginalModelFromUniform calls toServiceJson for each matching service.
 * filterData and filterMoreListData build a CardFilterModel for each service and keep only the
 * ones the registry or the download check accepts. filterData also calls buildCategoryBean to log
 * kept and dropped cards. arrangeRangeCards reorders a list so that "S" cards sit in pairs. The
 * object keeps no state between calls, so the methods can run in any order.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.cardshelf.Constants
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.GuideResponseJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceCategoryJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceResponseJson
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.intelligent.feature.cardshelf.domain.model.ServiceNewCategory
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.extension.screenHeight
import com.hihonor.servicecore.utils.extension.screenWidth
import java.util.ConcurrentModificationException
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 卡片架数据转换与过滤工具
 */
object CardShelfUtil {
    fun convertToOriginalModelFromUniform(
        serviceResponse: ServiceResponseJson?,
        serviceCategoryList: List<ServiceNewCategory>?
    ): GuideResponseJson {
        // A null serviceCategoryList gives an empty category list in the result.
        val originalCategoryList = mutableListOf<ServiceCategoryJson>()
        // For each category the whole service list is scanned again, so the cost is categories
        // times services, and the input order is kept inside each category.
        serviceCategoryList?.forEach { newCategory ->
            val newServiceList = mutableListOf<ServiceJson>()
            var algoId: String? = null
            var algoTraceId: String? = null
            // count only marks whether a match was seen, so the algo ids come from the first
            // matching service; later matches never overwrite them.
            var count = 0
            serviceResponse?.serviceList?.forEach { service ->
                val nowCategoryCode = service.launchInfo?.extBizInfo?.categoryCode
                if (nowCategoryCode == newCategory?.categoryCode) {
                    if (count == 0) {
                        algoId = service.businessInfo?.algoInfo?.algoId
                        algoTraceId = service.businessInfo?.algoInfo?.algoTraceId
                        count++
                    }
                    newServiceList.add(toServiceJson(service))
                }

            }
            // A category with no matching services is still added, with an empty list and a size
            // of 0.
            originalCategoryList.add(
                ServiceCategoryJson(
                    newCategory?.categoryName ?: "",
                    newCategory?.categoryCode ?: "",
                    "",
                    newServiceList,
                    newServiceList.size,
                    null,
                    null,
                    algoId,
                    algoTraceId
                )
            )
        }
        Logger.i("CardShelfUtil->,convertToOriginalModelFromUniform: serviceCategoryList.size = ${originalCategoryList.size}")
        return GuideResponseJson(null, originalCategoryList)
    }

    /**
     * Flattens the nested cardInfo, iconInfo and launchInfo fields into a ServiceJson and keeps
     * the source model in uniformModelJson; any missing link in a chain gives a null field.
     */
    fun toServiceJson(uniform: UniformModel): ServiceJson {
        val cardJson = CardJson(
            cardId = uniform.cardInfo?.cardBaseInfo?.cardId,
            type = uniform.cardInfo?.cardParam?.cardType,
            size = uniform.cardInfo?.cardBaseInfo?.cardSize,
            showUrl = uniform.cardInfo?.cardParam?.jsParam?.showUrl,
            showImgUrl = uniform.cardInfo?.presentInfo?.previewImg,
            showPackageName = if (uniform.cardInfo?.cardParam?.cardType == 3) {
                // When cardType is 3 the package name comes from jsParam; every other type, null
                // included, reads it from widgetParam.
                uniform.cardInfo?.cardParam?.jsParam?.showPackageName
            } else {
                uniform.cardInfo?.cardParam?.widgetParam?.showPackageName
            },
            showClassName = uniform.cardInfo?.cardParam?.widgetParam?.showClassName,
            appName = uniform.cardInfo?.belongAppInfo?.appName,
            appIconUrl = uniform.cardInfo?.belongAppInfo?.appIconUrl,
            versionCode = uniform.cardInfo?.cardParam?.jsParam?.versionCode,
            minVersion = uniform.cardInfo?.cardParam?.widgetParam?.minVersion,
            minAndroidApiLevel = uniform.cardInfo?.cardParam?.widgetParam?.minAndroidApiLevel,
            minPlatformVersion = uniform.cardInfo?.cardParam?.jsParam?.minPlatformVersion,
            previewType = uniform.cardInfo?.cardBaseInfo?.previewType?.toIntOrNull(),
            onTouchAddType = uniform.cardInfo?.cardBaseInfo?.oneTouchAddType?.toIntOrNull()
        )
        // serviceId falls back to an empty string when absent. previewType and onTouchAddType
        // above become null when their text is not an integer.
        return ServiceJson(
            serviceId = uniform.cardInfo?.cardBaseInfo?.serviceId ?: "",
            serviceName = uniform.cardInfo?.presentInfo?.serviceName,
            brief = uniform.cardInfo?.presentInfo?.brief,
            serviceKey = uniform.cardInfo?.cardParam?.nativeParam?.serviceKey,
            picIconSmallUrl = uniform.iconInfo?.presentInfo?.picIconLargeUrl,
            card = cardJson,
            pstate = uniform.cardInfo?.cardBaseInfo?.pState,
            categoryCode = uniform.launchInfo?.extBizInfo?.categoryCode,
            reportInfo = uniform.launchInfo?.reportInfo,
            uniformModelJson = uniform
        )
    }

    /**
     * 构建卡架展示列表实体对象
     */
    fun buildCategoryBean(
        originalList: List<Service>?,
        afterFilterList: List<Service>?,
        cf: ServiceCategory,
        position: Int
    ): Constants.CategoryBean {
        // Each entry has the form "<s|f>_<cardId>_<index>_<size>". For example, originalList
        // [A(card 10, M), B(card 11, S)] with afterFilterList [B] gives ["f_10_0_M", "s_11_1_S"].
        val filterCardList = mutableListOf<String>()
        originalList?.forEach { it ->
            if (afterFilterList != null) {
                val cardInfoBuffer = StringBuffer()
//                卡片架过滤卡片数据
                if (!afterFilterList.contains(it)) {
                    cardInfoBuffer.append("f")
                } else {
                    cardInfoBuffer.append("s")
                }
                cardInfoBuffer.append("_")
                // A null cardId or size is appended as the text "null".
                cardInfoBuffer.append(it.card?.cardId)
                cardInfoBuffer.append("_")
                // indexOf returns the first position of an equal element in originalList.
                cardInfoBuffer.append(originalList.indexOf(it))
                cardInfoBuffer.append("_")
                cardInfoBuffer.append(it.card?.size)
                Logger.i("CardShelfUtil->,cardInfoBuffer = $cardInfoBuffer")
                filterCardList.add(cardInfoBuffer.toString())
            } else {
                Logger.e("afterFilterList is null!And the categoryName is ${cf.categoryName}")
            }

        }
        Logger.i("CardShelfUtil->,filterCardList = $filterCardList")
        val categoryListBean =
            Constants.CategoryBean(
                id = cf.categoryCode,
                index = position,
                cards = filterCardList
            )
        return categoryListBean
    }

    /**
     * 过滤数据
     */
    suspend fun filterData(
        serviceCategoryList: List<ServiceCategory>,
        isDisAppearDeleted: Boolean,
        mDelayTime: Long? = null
    ): List<ServiceCategory> {
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "荣耀负一屏",
            "hiboard",
            "com.hihonor.hiboard",
            "CardShelfUtil_filterData",
            "读取应用软件列表"
        )
        // categoryList only collects beans for the log line below; the caller gets retList.
        val categoryList = arrayListOf<Constants.CategoryBean>()
        val retList = arrayListOf<ServiceCategory>()
        var mutableLiveDataNeedFilterCardList: List<Service>? = null
        // needDelay is shared by all categories, so the delay runs at most once per call, before
        // the first registry check.
        var needDelay = if (mDelayTime != null && mDelayTime > 0) {
            true
        } else {
            false
        }
        try {
            val hosServiceIdList = ArrayList<String?>()
            // The services marked isFromHosSdk are gathered only to be logged.
            for (categoryData in serviceCategoryList) {
                for (ser in categoryData.serviceList ?: emptyList()) {
                    if (ser.isFromHosSdk == true) {
                        hosServiceIdList.add(ser.serviceId)
                    }
                }
            }
            Logger.i("CardShelfUtil->", "hosServiceIdList = %s", hosServiceIdList)
            // Categories with a null or empty service list are skipped and do not appear in the
            // result.
            serviceCategoryList.forEach { /* ktlint-disable rulers:no-blank-line-in-list */ cf ->
                if (cf.serviceList.isNullOrEmpty()) {
                    Logger.e("serviceList is null or empty! the position is : ${serviceCategoryList.indexOf(cf)}")
                    return@forEach
                }
                // The category is copied so the filtered list goes into a new object rather than
                // the caller's category.
                val categoryResult = cf.copy()
                // filter is inline, so the suspending withContext inside its lambda runs once per
                // service, one after another, on the default dispatcher.
                mutableLiveDataNeedFilterCardList =
                    categoryResult.serviceList?.filter { item ->
                        val isJs =
                            if (item.card?.type == 2) {
                                // Only a card of type 2 passes its showPackageName as packageName;
                                // other types pass null.
                                item.card?.showPackageName
                            } else {
                                null
                            }
                        val cardFilterModel = CardFilterModel(
                            packageName = isJs,
                            widgetClassName = item.card?.showClassName,
                            minVersionCode = item.card?.minVersion,
                            cardType = item.card?.type,
                            serviceKey = item.serviceKey,
                            refreshCache = isDisAppearDeleted,
                            size = item.card?.size,
                            minPlatformVersion = item.card?.minPlatformVersion
                        )
                        // 协程判断app安装状态，耗时操作在子线程执行
                        val availableCard =
                            withContext(DispatcherHolder.defaultDispatcher) {
                                // 如果传入延迟参数，则在子线程中先延迟一次
                                if (needDelay) {
                                    Logger.i("CardShelfUtil->,need delay handle the filter operation")
                                    mDelayTime?.let { delay(it) }
                                    // Cleared inside the dispatcher block, so a later service in
                                    // this or a later category goes straight to the registry.
                                    needDelay = false
                                }
                                CardFilterRegistry.matchesFilter(cardFilterModel)
                            }
                        availableCard
                    }
                val bean =
                    buildCategoryBean(
                        categoryResult.serviceList,
                        mutableLiveDataNeedFilterCardList,
                        categoryResult,
                        serviceCategoryList.indexOf(cf)
                    )
                // Categories whose original list gave no entries add no bean.
                if (bean.cards.isNotEmpty()) {
                    categoryList.add(
                        bean
                    )
                }
                // A category whose services were all filtered out is dropped from retList.
                if (mutableLiveDataNeedFilterCardList.isNullOrEmpty()) {
                    Logger.i("CardShelfUtil->,filterList is null and the category is: %s", cf.categoryName)
                } else {
                    retList.add(categoryResult.copy(serviceList = mutableLiveDataNeedFilterCardList))
                }
            }

            Logger.i("CardShelfUtil->,categoryList = $categoryList")
        } catch (e: ConcurrentModificationException) {
            // On this exception the categories added before it are still returned.
            Logger.e("filterData has ConcurrentModificationException")
        }
        return retList
    }

    /**
     * 根据过滤器过滤卡片卡列表数据
     */
    fun filterMoreListData(serviceList: List<Service>, isDisAppearDeleted: Boolean): List<Service> {
        // Applies the same CardFilterModel check as filterData, but synchronously and over one
        // flat list, with an extra rule for download-recommended resources.
        SensInfoLogUtils.printSensLog(
            218110219,
            "HiBoard",
            "荣耀负一屏",
            "hiboard",
            "com.hihonor.hiboard",
            "CardShelfUtil_filterMoreListData",
            "读取应用软件列表"
        )
        val zeroScreenCardList: List<Service> = (serviceList)
            .filter { item ->
                val isJs =
                    if (item.card?.type == 2) {
                        item.card?.showPackageName
                    } else {
                        null
                    }

                val cardFilterModel = CardFilterModel(
                    packageName = isJs,
                    widgetClassName = item.card?.showClassName,
                    minVersionCode = item.card?.minVersion,
                    cardType = item.card?.type,
                    serviceKey = item.serviceKey,
                    refreshCache = isDisAppearDeleted,
                    size = item.card?.size,
                    minPlatformVersion = item.card?.minPlatformVersion
                )
                val checkCode: Int?
                // 延期服务实现过滤逻辑，应用变为可召回或可下载后，不需要过滤该应用的卡片
                val availableCard =
                    if (item.resource?.isDownloadRecommend() == true) {
                        checkCode = item.resource?.checkAppDownOrRecallAbility()
                        Logger.i("CardShelfUtil->,checkCode =$checkCode, serviceName is :${item.serviceName}")
                        // For a download-recommended resource, a checkCode of 20026 falls back to
                        // the registry and any other value keeps the card only when it equals 200,
                        // so a null code drops it.
                        if (checkCode == 20026) {
                            CardFilterRegistry.matchesFilter(cardFilterModel)
                        } else {
                            checkCode == 200
                        }
                    } else {
                        CardFilterRegistry.matchesFilter(cardFilterModel)
                    }
                availableCard
            }
        return zeroScreenCardList
    }

    /**
     * On a pad the width comes from the given context's display metrics, or 0 when the context or
     * its resources are null.
     */
    fun getScreenWidth(mContent: Context?): Int {
        val screenWidth: Int =
            if (DeviceUtils.isPad()) {
                val localResources =
                    Resources.getSystem()
                val localDisplayMetrics =
                    mContent?.resources?.displayMetrics
                val localConfiguration =
                    Resources.getSystem().displayMetrics
                Logger.i("CardShelfUtil->,resource = $localResources,configuration = $localConfiguration")
                localDisplayMetrics?.widthPixels ?: 0
            } else if (!DeviceUtils.isOpenTahitiOrPad()) {
                min(
                    AppContext.getGlobalContext().screenWidth,
                    AppContext.getGlobalContext().screenHeight
                )
            } else {
                AppContext.getGlobalContext().screenWidth
            }
        Logger.d("CardShelfUtil->,screenWidth = $screenWidth")
        return screenWidth
    }

    /**
     * 刷新楼层数据
     */
    suspend fun refreshFloorData(
        mutableLiveData: MutableLiveData<List<ServiceCategory>>,
        serviceCategoryList: List<ServiceCategory>,
        loadRealCard: Boolean = false
    ) {
        Logger.i("CardShelfUtil->,refreshFloorData loadRealCard=$loadRealCard")
        mutableLiveData.value = ArrayList(serviceCategoryList)
    }

    /**
     * 将range卡片中的S卡两两相邻排列，末尾不是S卡时把落单的S卡移到末尾
     */
    fun arrangeRangeCards(originalRangeCards: ArrayList<RangeCard>): ArrayList<RangeCard> {
        // sCardLastIndex holds the position of the last S card placed, so an odd-numbered S card
        // is inserted right after its partner.
        val rangeCards = ArrayList<RangeCard>()
        var sCardCount = 0
        var sCardLastIndex = 0
        for (rangeCard in originalRangeCards) {
            if (rangeCard.card?.size == "S") {
                if (sCardCount % 2 != 0) {
                    // Example: [S1, M, S2] becomes [S1, S2, M], because S2 is inserted at index 1
                    // and M moves back.
                    rangeCards.add(++sCardLastIndex, rangeCard)
                } else {
                    rangeCards.add(rangeCard)
                    // An even-numbered S card starts a new pair at the end of the list, and
                    // indexOf finds its first equal occurrence.
                    sCardLastIndex = rangeCards.indexOf(rangeCard)
                }
                ++sCardCount
            } else {
                rangeCards.add(rangeCard)
            }
        }
        // An unpaired S card is moved to the end only when the list does not already end with an S
        // card. For example, [S1, M] becomes [M, S1], while [S1, M, S2, L, S3] stays as it is
        // because it ends with S3.
        if (rangeCards.size > 0 && rangeCards.last().card?.size != "S" && sCardCount % 2 != 0) {
            val prevCard = rangeCards[sCardLastIndex]
            // remove takes out the first element equal to prevCard before it is added again at the
            // end.
            rangeCards.remove(prevCard)
            rangeCards.add(prevCard)
        }
        return rangeCards
    }
}
