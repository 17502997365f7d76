/*
 * Registers the hot-list card module under its name with its App and Tracker dependencies. On
 * create it registers the card factory and starts preset-space observation, and it hands out a DI
 * module that imports HOT_LIST_MODULE.
 */
package unnamed

import org.kodein.di.DI

import android.content.Context
import com.hihonor.intelligent.feature.hotlistcard.data.manager.HotListPackageManager

@TypeHint(type = 1)
class HotListCardModule : ModuleLifecycle {

    override fun moduleName(): String = "HotListCard"

    override fun dependencies(): List<String> = listOf(
        "App",
        "Tracker"
    )

    override fun onModuleCreate(context: Context) {
        // Registers HotListCardFactory under key "19" before preset spaces are observed.
        CardFactoryRegistry2.registerFactory("19", HotListCardFactory::class.java)
        //初始化数据
        HotListPackageManager.observePresetSpaces()
    }

    override fun createHandler(): DI.Module {
        return moduleConfig
    }

    /**
     * The module is built once at construction, so every call to createHandler returns the same
     * instance.
     */
    private val moduleConfig = DI.Module(
        name = "HotListCardModule",
    ) {
        import(HOT_LIST_MODULE)
    }
}
