/*
 * Defines a Room table row that records one operation on a card, with the card's service,
 * quick-app, scene, provider, card-set and ranking details flattened into columns. Only cardId
 * must be given. The other columns default to null, except fromSource, which defaults to an empty
 * string, and scrollFlag, which defaults to 0, so callers fill in only what they know. Several var
 * columns can be changed on an instance after it is built.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps each constructor property to a column of the same name in the permanentsOperate table,
 * since no property here carries a column-name or ignore annotation.
 */
@Entity(
    tableName = "permanentsOperate"
)
/**
 * The primary key is operateTime rather than cardId, so rows are told apart by the time of the
 * operation. One card can appear in many rows, while two operations with the same operateTime
 * share one key. As a data class, its equality and copy cover every constructor property,
 * including the var ones, so changing a var field also changes equals and hashCode.
 */
data class PermanentOperateEntity(
    val cardId: String,                     //卡片id
    val serviceId: String? = null,          //服务id
    val serviceUid: String? = null,         //服务的uid
    val cardUid: String? = null,            //卡片的uid
    val type: String? = null,               //卡片类型
    val serviceKey: String? = null,         //服务的key
    val size: String? = null,               //卡片的尺寸
    val serviceName: String? = null,        //服务名
    val brief: String? = null,              //一句话简介
    val needLogin: String? = null,          //是否需要登录
    val skipUrls: String? = null,           //跳转地址
    val menus: String? = null,              //菜单
    val showImgUrl: String? = null,         //展现icon
    val showPackageName: String? = null,    //点击卡片跳转外部packageName
    val showClassName: String? = null,      //点击卡片跳转外部ActivityName
    val showUrl: String? = null,            //点击卡片跳转外部url
    val versionCode: String? = null,        //快应用的版本号
    val rpkDownloadUrl: String? = null,     //快应用的下载地址
    val minPlatformVersion: String? = null, //快应用的最小适用版本信息
    val name: String? = null,               //快应用包名
    val pstate: String? = null,             //快应用的状态代号
    val isAllowUpdate: String? = null,      //标识快应用是否支持更新
    val fingerPrint: String? = null,        //快应用指纹
    val minVersion: String? = null,         //适用最小快应用的平台版本号
    val minAndroidApiLevel: String? = null, //快应用执行时提供的最小Android版本号
    val appName: String? = null,            //快应用的名称
    @PrimaryKey
    val operateTime: Long? = null,          //操作时间
    val operateDesc: String? = null,        //描述文案
    val cardIndex: Int? = null,             //卡片位置
    val isRecommendCard: Boolean? = null,   //是否是推荐区卡片
    val sceneId: Int? = null,               //场景id
    val sceneName: String? = null,          //场景名
    val cpId: String? = null,               //cp商的ID
    val cpName: String? = null,             //cp商的名称
    val privacyLevel: String? = null,       //服务卡片的隐私权限
    val fromSource: String = "",            //从哪里来
    val cardName: String? = null,           // 卡片名称
    var scrollFlag: Int? = 0,               // 是否是可滚动的卡片
    var cardSource: Int? = null,            // 卡片的来源
    var classifyInfo: String? = null,       // 卡片在业务上的分类
    val operateCardIds: String? = null,     // 运营卡片id
    var cardGroupId: String? = null,        // 卡片组ID
    var cardSetId: String? = null,          // 卡片集ID
    var cardSetStatus: Int? = null,         // 卡片集状态
    var opShielded: Int? = null,            // 运营屏蔽
    var isEmptyCardSet: Int? = null,        // 是否空白卡片
    var isAnchorCard: Int? = null,          // 是否锚点卡片
    var reportInfo: String? = null,         // 卡片上报信息
    var exposureNum: Int? = null,           // 卡片曝光次数
    var clickNum: Int? = null,              // 卡片点击次数
    var isPermanentCard: Boolean? = null,   // 是否为permanent卡片
    val commercial: String? = null,               // 广告业务下发数据
    val stick: String? = null,              // 置顶业务下发数据
    val commercialWeight: String? = null,         // 广告权重
    val frequencyCtrlInfoList: String? = null,          // 卡片频控信息
    var weight: String? = null,              // 卡片权重
    var newCardAnimationEnabled: String? = null, // 卡片的新卡动效配置
    var abtestExpRule: String? = null        // 卡片的实验配置
)
