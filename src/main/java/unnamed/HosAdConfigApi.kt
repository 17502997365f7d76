package unnamed

/**
 * 广告位配置信息API接口
 */
interface HosAdConfigApi {
    /**
     * 获取指定广告位覆盖的应用列表
     *
     * @param hosCode 广告位唯一标识列表
     * @param isAvail 是否有效，默认true
     * @param area 请求所属区域
     * @return 广告位参数列表
     */
    suspend fun getHosAdAppConfigs(
        hosCode: List<String>,
        isAvail: Boolean = true,
        area: String? = null
    ): Map<String,List<HosAppConfigData>>?

    /**
     * 查询广告位中各个应用详情信息。
     *
     * @param appId 小卡所在广告位id
     * @param packageName 包名
     * @param supportLanguage 支持语言
     * @param adSpaceInfoList 广告位查询参数
     * @return 广告位参数列表 Map<code1,HosAdSpaceData>
     */
    suspend fun getHosAdAppDetails(
        appId: String,
        packageName: String,
        supportLanguage: String,
        adSpaceInfoList: List<HosAdSpaceInfo>
    ): Map<String, HosAdSpaceData>?
}
