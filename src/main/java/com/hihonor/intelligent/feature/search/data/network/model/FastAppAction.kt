/*
 * Turns a UniformModel into a FastAppEntity2. The constructor walks the model's link list once and
 * converts each link item of a handled type into a FastAppActionEntity. The getters read icon and
 * display fields straight from the model, falling back to an empty string when any step of the
 * chain is null. The action list is built once in init and never rebuilt, so later changes to the
 * model show up in the getters but not in actionlist. clickSource and categoryId always return an
 * empty string.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.domain.model.FastAppActionEntity
import com.squareup.moshi.JsonClass
import unnamed.FastAppAction2
import unnamed.FastAppEntity2

@JsonClass(generateAdapter = true)
class FastAppAction(val uniformModel: UniformModel) : FastAppEntity2 {

    /**
     * Filled only in init and returned as is by actionlist. It is empty when the model has no link
     * info, no link list, or no item of a handled type.
     */
    private val actions: List<FastAppAction2>

    init {
        // Each item's linkType selects which parameter block is read, and a type outside 1 to 4
        // adds nothing, so the list can be shorter than the link list. The first entity argument
        // is always the type as a string; for example, linkType 2 gives "2".
        actions = buildList {
            uniformModel.linkInfo?.linkList?.forEach { linkItem ->
                when (linkItem.linkType) {
                    1 -> {
                        add(
                            FastAppActionEntity(
                                linkItem.linkType.toString(),
                                linkItem.h5Param?.deepLink,
                                linkItem.h5Param?.appName
                            )
                        )
                    }
                    // Type 2 reads nativeParam and passes six arguments. A null nativeParam still
                    // adds an entity, with every field after the type null.
                    2 -> {
                        add(
                            FastAppActionEntity(
                                linkItem.linkType.toString(),
                                linkItem.nativeParam?.deepLink,
                                linkItem.nativeParam?.appName,
                                linkItem.nativeParam?.pkgName,
                                linkItem.nativeParam?.minVersionCode,
                                linkItem.nativeParam?.minAndroidApiLevel
                            )
                        )
                    }
                    // Type 3 reads quickAppParam, passes an empty string in the sixth slot and
                    // passes null for the parameters slot.
                    3 -> {
                        add(
                            FastAppActionEntity(
                                linkItem.linkType.toString(),
                                linkItem.quickAppParam?.deepLink,
                                linkItem.quickAppParam?.appName,
                                linkItem.quickAppParam?.pkgName,
                                linkItem.quickAppParam?.minVersionCode,
                                "",
                                linkItem.quickAppParam?.minPlatformVersion,
                                null
                            )
                        )
                    }
                    // Type 4 reads sdkParam and blanks the deep link and app name with empty
                    // strings. It always wraps the parameters in a ParametersInfo, so a missing
                    // parameters block yields one with all four fields null rather than null
                    // itself.
                    4 -> {
                        add(
                            FastAppActionEntity(
                                linkItem.linkType.toString(),
                                "",
                                "",
                                linkItem.sdkParam?.pkgName,
                                linkItem.sdkParam?.minVersionCode,
                                "",
                                linkItem.sdkParam?.minVersionCode,
                                ParametersInfo(
                                    appId = linkItem.sdkParam?.parameters?.appId,
                                    type = linkItem.sdkParam?.parameters?.type,
                                    path = linkItem.sdkParam?.parameters?.path,
                                    key = linkItem.sdkParam?.parameters?.key
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 唯 id
     */
    override fun serviceId(): String =
        uniformModel.iconInfo?.iconBaseInfo?.serviceId.orEmpty()

    /**
     * 服务名称
     */
    override fun serviceName(): String =
        uniformModel.iconInfo?.presentInfo?.serviceName.orEmpty()

    /**
     * 点击来源
     */
    override fun clickSource(): String = ""

    /**
     * 服务图标地址
     */
    override fun picIconSmallUrl(): String =
        uniformModel.iconInfo?.presentInfo?.iconUrl.orEmpty()

    /**
     * 服务角标地址
     */
    override fun cornerMarkUrl(): String =
        uniformModel.iconInfo?.presentInfo?.cornerMarkLargeUrl.orEmpty()

    /**
     * 应用描述
     */
    override fun brandName(): String =
        uniformModel.iconInfo?.presentInfo?.brandName.orEmpty()

    /**
     * 分类id
     */
    override fun categoryId(): String = ""

    /**
     * Action操作列表
     */
    override fun actionlist(): List<FastAppAction2> = actions
}
