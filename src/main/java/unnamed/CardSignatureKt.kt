/*
 * Builds string keys that change when any listed field of an app resource changes. A folder key
 * embeds every member app's key, so editing any app changes its folder's key.
 */
package unnamed

/**
 * 构建单个卡片的Key
 */
fun buildKey(resource: AppResource2): String {
    return "${resource.hashCode()}_${resource.appName()}_${resource.getIntentAction()}_${resource.getIconUrl()}_${resource.getExtra()}" +
        "${resource.getSortOrder()}_${resource.getFolderId()}_${resource.getFolderIndex()}_${resource.isFolder()}"
}

/**
 * 构建分组的Key
 */
fun buildGroupKey(folder: SuggestFolderItem): String {
    // The key has the form title:[count_list], where list is the member keys in appList order.
    return "${folder.title}:[${folder.appList.size}_${folder.appList.map { buildKey(it) }}]"
}
