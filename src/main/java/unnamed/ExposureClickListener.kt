package unnamed

/**
 * Both click arguments default to null, so callers may omit them.
 */
interface ExposureClickListener {

    /**
     * 信息流卡片点击埋点
     * @param field 自定义字段
     * @param params 透传字段
     */
    fun exposureExpressViewClick(field: String? = null, params: TrackParams? = null)
}
