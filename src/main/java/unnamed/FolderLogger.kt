/*
 * Builds debug log lines for the start and end of a home folder refresh. Each line carries the
 * list size and hash. For each folder it adds the title, paired with the hash of that folder's
 * item list and the keys from buildKey, so two logs can be compared to see which folder's content
 * changed.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

internal fun logRefreshCompleted(folderItemInfoList: List<SuggestFolderItem>, tag: String) {
    Logger.d(
        "MODULE_HOME_TAG",
        "HomeViewLog_${tag} logRefreshCompleted=${folderItemInfoList.size} hash=${folderItemInfoList.hashCode()} content=%s",
        folderItemInfoList.map {
            // Each entry renders as a Kotlin Pair, "(title, listHash=…:[keys])", followed by a
            // newline.
            val listContent = it.appList.map { buildKey(it) }
            "${it.title to "listHash=${it.appList.hashCode()}:$listContent"}\n"
        }
    )
}

internal fun logRefreshStarted(folderList: List<CardShelfState>, tag: String) {
    Logger.d(
        "MODULE_HOME_TAG",
        "HomeViewLog_${tag} logRefreshDataStarted=${folderList.size}, list=%s content=%s",
        folderList.map { it.title },
        folderList.map {
            val listContent = it.cards.map { buildKey(it) }
            "${it.title to "listHash=${it.cards.hashCode()}:$listContent"}\n"
        }
    )
}

/** The refresh logs in the call form that the home list uses: `FolderLogger.logRefreshStarted(folders, tag)`. */
internal object FolderLogger {
    fun logRefreshStarted(folderList: List<CardShelfState>, tag: String) = unnamed.logRefreshStarted(folderList, tag)

    fun logRefreshFinished(folderItemInfoList: List<SuggestFolderItem>, tag: String) = unnamed.logRefreshCompleted(folderItemInfoList, tag)
}
