package unnamed

/**
 * 曝光信息
 */
interface ExposureInfo2 {

    /**
     * 卡片位置
     */
    var position: Int

    /**
     * 曝光时间
     */
    var exposureTime: Long

    /**
     * 可以曝光多少比例
     */
    val exposurePercent: Int?

    /**
     * 可以是任意数据
     */
    val extra: Any?

    /**
     * 从哪个方向可见
     */
    var visibilityFromDirection: Int

    /**
     * Percentage of the View's area that is visible.
     */
    var visiblePercent: Int

    /**
     * 扩展类型
     */
    val itemType: String?

    /**
     * 构建tag
     */
    val exposureTag: String
        get() = "Exposure_layout_tg"
}
