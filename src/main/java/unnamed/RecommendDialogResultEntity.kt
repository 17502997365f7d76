package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 服务推荐弹窗-弹窗用户所选行为结果实体类
 */
@Entity(tableName = "recommendDialogResult")
data class RecommendDialogResultEntity(
    /**
     * 事件跟踪id
     */
    @PrimaryKey
    val reportId: String,

    /**
     * 上报类型
     */
    val reportType: Int,

    /**
     * 事件埋点
     */
    val reportEventId: String,

    /**
     * 弹窗应用
     */
    val popApp: Int,

    /**
     * 弹窗类型
     */
    val popType: Int,

    /**
     * 埋点上报状态
     */
    val reportStatus: Int,

    /**
     * 未上报原因
     */
    val reportFailCode: String
)
