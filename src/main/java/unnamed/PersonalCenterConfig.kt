package unnamed

/**
 * 页面配置
 */
class PersonalCenterConfig {
    /** 区域号（如 H10） */
    var regionCode: String = "H10"

    /** 来源页面标识 */
    var sourcePage: String = "personal_center"

    /**
     * The empty companion lets other code attach extension members to PersonalCenterConfig.
     */
    companion object
}
