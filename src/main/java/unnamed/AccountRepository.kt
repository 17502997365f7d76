/*
 * Unregisters the account by posting an empty request body, tagged with a session start mode,
 * through the inherited postRequest.
 */
package unnamed

import com.hihonor.feed.net.model.EmptyRequestBody

class AccountRepository : BaseRepository() {
    /**
     * 注销账号
     */
    suspend fun unregister(): Result<Any?> =
        runCatching {
            val request = EmptyRequestBody().apply {
                sessionStartMode = "homescreen"
            }
            postRequest(requestParam = request) {
                session?.unregister(
                    "honorBoard",
                    this,
                )
            }
        }
}
