package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 持久卡片表
 * 存储持久卡片信息
 */
@Entity(tableName = "permanents")
data class PermanentEntity(
    // 卡片ID
    @PrimaryKey
    val cardId: String,

    // 服务ID
    val serviceId: String? = null,

    // 卡片UID
    val cardUid: String? = null,

    // 服务UID
    val serviceUid: String? = null,

    // 类型
    val type: String? = null,

    // 服务Key
    val serviceKey: String? = null,

    // 大小
    val size: String? = null,

    // 服务名称
    val serviceName: String? = null,

    // 简介
    val brief: String? = null,

    // 是否需要登录
    val needLogin: String? = null,

    // 跳转URL
    val skipUrls: String? = null,

    // 菜单
    val menus: String? = null,

    // 展示图片URL
    val showImgUrl: String? = null,

    // 展示包名
    val showPackageName: String? = null,

    // 展示类名
    val showClassName: String? = null,

    // 展示URL
    val showUrl: String? = null,

    // 版本号
    val versionCode: String? = null,

    // Rpk下载地址
    val rpkDownloadUrl: String? = null,

    // Rpk最小支持平台版本
    val minPlatformVersion: String? = null,

    // 卡片name字段值
    val name: String? = null,

    // pstate
    val pstate: String? = null,

    // 是否允许更新
    val isAllowUpdate: String? = null,

    // 指纹信息
    val fingerPrint: String? = null,

    // 最小版本
    val minVersion: String? = null,

    // Android最小API等级
    val minAndroidApiLevel: String? = null,

    // 应用名称
    val appName: String? = null,

    // 用户操作描述
    var operateDesc: String? = null,

    // 用户操作时间
    var operateTime: Long? = null,

    // 卡片索引
    val cardIndex: Int? = null,

    // 是否是推荐卡片
    val isRecommendCard: Boolean? = null,

    // 场景ID
    val sceneId: Int? = null,

    // 场景名称
    val sceneName: String? = null,

    // 内容提供者ID
    val cpId: String? = null,

    // 内容提供者名称
    val cpName: String? = null,

    // 隐私级别
    val privacyLevel: String? = null,

    // 卡片来源
    val fromSource: String = "",

    // 卡片名称
    val cardName: String? = null,

    // 滚动标志
    var scrollFlag: Int? = 0,

    // 卡片来源
    var cardSource: Int? = null,

    // 分类信息
    var classifyInfo: String? = null,

    // 卡片分组ID
    var cardGroupId: String? = null,

    // 卡组ID
    var cardSetId: String? = null,

    // 卡组状态
    var cardSetStatus: Int? = null,

    // 是否被运营屏蔽
    var opShielded: Int? = null,

    // 卡组是否为空
    var isEmptyCardSet: Int? = null,

    // 是否是锚点卡片
    var isAnchorCard: Int? = null,

    // 用于上报的信息
    var reportInfo: String? = null,

    // 曝光次数
    var exposureNum: Int? = null,

    // 点击次数
    var clickNum: Int? = null,

    // 是否常驻卡片
    var isPermanentCard: Boolean? = null,

    // 曝光和点击时间
    var exposureAndClickTime: Long? = null,

    // 商业化信息
    val commercial: String? = null,

    // 是否需要置顶
    val stick: String? = null,

    // 商业化权重
    val commercialWeight: String? = null,

    // 频控信息列表
    val frequencyCtrlInfoList: String? = null,

    // 权重
    var weight: String? = null,

    // 新卡动画是否启用
    var newCardAnimationEnabled: String? = null,

    // ABtest实验规则
    var abtestExpRule: String? = null
)
