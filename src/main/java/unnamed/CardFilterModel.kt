package unnamed

import com.hihonor.hos.api.operation.OperationResource

/**
 * 过滤卡片.
 *
 * @param appName 应用名称
 * @param packageName 包名
 * @param widgetClassName 小部件类名
 * @param minVersionCode 最小版本code号
 * @param recallType 召回类型
 * @param isFilterRecall 是否过滤召回
 * @param isFilterCard 是否过滤卡片
 * @param resource 运营信息
 * @param cardType 卡片类型
 * @param serviceKey 服务key
 * @param size 尺寸
 * @param minPlatformVersion 最小平台号
 */
data class CardFilterModel(
    val appName: String? = null,
    val packageName: String? = null,
    val widgetClassName: String? = null,
    val minVersionCode: String? = null,
    val recallType: Int? = null,
    val isFilterRecall: Boolean = false,
    val isFilterCard: Boolean = true,
    val resource: OperationResource? = null,
    val needReportResource: Boolean = false,
    val cardType: Int? = null,
    val serviceKey: String? = null,
    val refreshCache: Boolean = false,
    val size: String? = null,
    var minPlatformVersion: String? = null
)
