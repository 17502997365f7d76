package unnamed

import com.hihonor.hos.api.operation.OperationResource

/**
 * 卡片过滤参数
 *
 */
data class CardFilterModel2(
    val appName: String? = null,        // 调用方包名
    val packageName: String? = null,    // 卡片包名
    val widgetClassName: String? = null,    // 卡片Class完整类名
    val minVersionCode: String? = null, // 卡片最小支持的versionCode
    val recallType: Int? = null,        // 卡片召回类型
    val isFilterRecall: Boolean = false,    // 是否召回离线包余量
    val isFilterCard: Boolean = true,   // 是否过滤卡片
    val resource: OperationResource? = null,
    val needReportResource: Boolean = false,
    val cardType: Int? = null, // 卡片类型
    val serviceKey: String? = null,
    val refreshCache: Boolean = false,  //是否刷新缓存
    val size: String? = null,    // 卡片尺寸
    var minPlatformVersion: String? = null // 平台最小版本
)
