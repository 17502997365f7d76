package unnamed

import android.content.Context
import com.hihonor.contentcard.cardbase.ContentCardClient

/*
 * @description: 全局ContextProvider
 */
object ContextProvider {
    /**
     * Reads ContentCardClient's instance on every access; nothing is cached here.
     */
    val context: Context
        get() = ContentCardClient.getInstance().context
}
