package unnamed

/**
 * 访问HOS，加载失败并上报埋点
 *
 * @param hosLoadState 访问HOS加载失败的原因
 * @param isHosTimeRecord 是否是端侧本地时间计时
 * @param isNotifyError 是否上报埋点 false-不上报 true-上报
 */
data class HosLoadStateEntity(val hosLoadState: Int, val isHosTimeRecord: Boolean, val isNotifyError: Boolean)
