package unnamed

/**
 * 文件夹应用资源
 */
data class FolderAppResources(
    override val count: Int,
    override val title: String,
    override var cards: List<AppResource2>,
    override val isEnabled: Boolean
) : CardShelfState
