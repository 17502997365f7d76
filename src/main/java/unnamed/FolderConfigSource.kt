/*
 * Receives folder configuration updates keyed by a unique ID. The update methods do nothing by
 * default, so getFolderIds is the only method an implementer must write.
 */
package unnamed

interface FolderConfigSource {
    fun updateHotFolderConfig(
        uniqueId: String,
        list: List<ConfigItem2>?
    ) {
    }

    fun updateFolderHosConfigs(
        uniqueId: String,
        map: Map<String, List<HosAppConfigData>>?
    ) {
    }

    fun updateFolderHosBGroupConfigs(
        folderType: String,
        uniqueId: String,
        list: List<AppGroupConfigData>?
    ) {
    }

    /**
     * 返回所有文件夹的ID
     */
    fun getFolderIds(): List<String>
}
