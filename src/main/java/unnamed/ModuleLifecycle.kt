/*
 * Only moduleName is required; other hooks default to empty, null or no-op.
 */
package unnamed

import android.content.Context
import org.kodein.di.DI

interface ModuleLifecycle {
    fun moduleName(): String
    fun dependencies(): List<String> = emptyList()
    fun onModuleCreate(context: Context) {}
    fun createHandler(): DI.Module? = null
    fun onModuleDestroy(context: Context) {}
}
