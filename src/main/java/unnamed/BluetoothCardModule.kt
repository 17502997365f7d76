/*
 * Declares a lifecycle module named "BluetoothCard" that depends on "App" and supplies a Kodein DI
 * module combining the data, domain and presentation modules. onModuleDestroy does nothing, so
 * nothing registered in onModuleCreate is undone here.
 */
package unnamed

import android.content.Context
import com.hihonor.batterycard.data.dataModule
import com.hihonor.batterycard.domain.domainModule
import com.hihonor.batterycard.presentation.presentationModule
import com.hihonor.batterycard.utils.setGlobalContext
import org.kodein.di.DI

/**
 * 蓝牙卡片模块
 */
@TypeHint(type = 1)
class BluetoothCardModule : ModuleLifecycle {

    override fun moduleName(): String {
        return "BluetoothCard"
    }

    /**
     * Built once when the module object is constructed, so every createHandler call returns this
     * same DI.Module instance.
     */
    private val moduleInfo = DI.Module("BluetoothCardModule") {
        import(dataModule)
        import(domainModule)
        import(presentationModule)
    }

    override fun createHandler(): DI.Module {
        return moduleInfo
    }

    /**
     * Gives batterycard its global context and registers BatteryViewFactory under card type key "11".
     */
    override fun onModuleCreate(context: Context) {
        setGlobalContext(context)
        // 注册蓝牙卡片
        CardFactoryRegistry2.registerFactory("11", BatteryViewFactory::class.java)
    }

    override fun onModuleDestroy(context: Context) {
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }
}
