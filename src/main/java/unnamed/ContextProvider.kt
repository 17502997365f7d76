/*
 * Exposes the ContentCardClient instance's Context, read again on each access, and callable from
 * Java as contextOf().
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.cardbase.ContentCardClient

/*
 * @description: 全局ContextProvider
 */
object ContextProvider {

    @JvmName("contextOf")
    fun getContext(): Context = context
    val context: Context
        get() = ContentCardClient.instance.context
}
