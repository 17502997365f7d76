package unnamed

import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import java.util.ArrayList

/**
 * 卡片分区数据实体
 */
public data class RangeCategory(
    /** 分类名称*/
    val categoryName: String,
    /** 分类code*/
    val categoryCode: String,
    /** 分类类型*/
    val categoryType: Int?,
    /** 数据类型 */
    val type: String?,
    /** 分类下的卡片集合*/
    var cardList: ArrayList<RangeCard>,
    /** 分类是否显示更多入口 */
    var isShowMore: Boolean,
    /** 分类是否显示Tips */
    var isShowTips: Boolean,
    /** 分类是否进行位置上报 */
    var isReportLocation: Int?,
    /** 算法id*/
    val algoId: String?,
    /** 算法TraceId*/
    val algoTraceId: String?
) : DataEntity() {
}
