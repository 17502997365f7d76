package unnamed

/**
 * 信息流场景注册工具类，管理信息流相关场景的集合
 */
object InfoStreamSceneRegistry {
    /**
     * 获取信息流相关场景的集合
     */

    val infoStreamScenes: List<String> = mutableListOf(
        // 资讯频道
        "INFO_STREAM_CHANNEL",
        // 视频详情
        "INFO_STREAM_VIDEO_DETAIL_BOTTOM",
        // 资讯详情
        "INFO_STREAM_TEXT_DETAIL_BOTTOM",
        // 详情页推荐位
        "INFO_STREAM_DETAIL_RECOMMEND",
        //天气资讯详情页底部导流
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_WEATHERAPP",
        //天气资讯详情页推荐位
        "INFO_STREAM_DETAIL_RECOMMEND_WEATHERAPP",
        // 日历应用
        // 黄历频道
        "CALENDAR_ALMANAC_LANDINGPAGE",
        // 星座频道
        "CALENDAR_CONSTELLATION_LANDINGPAGE",
        // 节日节气频道
        "CALENDAR_FESTICAL_SOLARTERM_LANDINGPAGE",
        //日历资讯详情页底部导流
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_ALMANAC",
        // 日历资讯详情页推荐位
        "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_ALMANAC",
        //星座资讯详情页底部导流
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_CONSTELLATION",
        // 星座资讯详情页推荐位
        "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_CONSTELLATION",
        //节日资讯详情页底部导流
        "INFO_STREAM_TEXT_DETAIL_BOTTOM_CALENDAR_FESTICAL_SOLARTERM",
        // 节日资讯详情页推荐位
        "INFO_STREAM_DETAIL_RECOMMEND_CALENDAR_FESTICAL_SOLARTERM",
        "WEATHERAPP_LANDINGPAGE_FIX",
    )
}
