package unnamed

import android.content.Context

/** The feed process's component start: the account component drops a stale cache of a logged-out user. */
class FeedComponentInit {
    fun init(context: Context) {
        AccountUtil.initAccount()
    }
}
