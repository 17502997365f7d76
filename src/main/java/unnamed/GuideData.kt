package unnamed

/**
 * DESCRIPTION:用于传递弹窗标题，详细信息，图片资源id
 */
data class GuideData(
    val title: String,
    val detail: String,
    val imageResId: Int,
)
