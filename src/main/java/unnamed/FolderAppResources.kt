package unnamed

/**
 * 文件夹应用资源
 */
data class FolderAppResources(
    override val folderType: Int,
    override val folderName: String,
    override var apps: List<AppInfo2>,
    override val isDefault: Boolean
) : CardShelfState
