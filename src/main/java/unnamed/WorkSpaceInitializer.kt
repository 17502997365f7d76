/*
 * Registers the work-space feature as a module named "WorkSpace" that depends on "App" and
 * contributes a DI module combining two imported modules. On creation it initializes the magic
 * library, sets up fold and notch state, and registers two broadcast receivers, in that order.
 * Notch state is read once from a secure setting and then kept current by a ContentObserver on the
 * main thread.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.workspace.boardcast.AccountTypeBroadcastReceiver
import com.hihonor.intelligent.feature.workspace.boardcast.StatusBroadcastReceiver
import com.hihonor.intelligent.feature.workspace.presentation.library.MagicLibraryInitializer
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import org.kodein.di.DI

class WorkSpaceInitializer : ModuleLifecycle {
    private var statusReceiver: StatusBroadcastReceiver = StatusBroadcastReceiver()
    private var accountTypeReceiver: AccountTypeBroadcastReceiver = AccountTypeBroadcastReceiver()
    /**
     * Runs onChange on the main looper; it is registered only from initNotchStatus.
     */
    private val notchObserver: ContentObserver =
        NotchStatusObserver(Handler(Looper.getMainLooper()))

    private val moduleInfo: DI.Module = DI.Module("WorkSpaceModule") {
        import(WorkSpaceDataModule.workSpaceModule)
        import(WorkSpaceModuleHolder.module)
    }

    companion object {
        private const val DISPLAY_NOTCH_STATUS = "display_notch_status"
    }

    override fun moduleName(): String {
        return "WorkSpace"
    }

    override fun createHandler(): DI.Module {
        return moduleInfo
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
        MagicLibraryInitializer.getInstance().initialize()
        initNotchStatus(context)
        registerStatusReceiver()
        AccountTypeBroadcastReceiver.registerReceiver2(accountTypeReceiver)
    }

    private fun initNotchStatus(context: Context) {
        FoldDeviceManager.registerFoldDisplayModeListener()
        FoldDeviceManager.resetDisplayMode()
        // The notch setting is read and observed only when the foldable config is valid and in the
        // main process; in other cases the fold display-mode listener is still registered and the
        // mode reset.
        if (FoldableState.isConfigValid()) {
            if (ProcessUtils.isMainProcess(context)) {
                // A value of 1 means enabled; a missing setting defaults to 0, which counts as
                // disabled.
                val isNotchOpen = Settings.Secure.getInt(context.contentResolver, DISPLAY_NOTCH_STATUS, 0) == 1
                FoldableState.setNotchSwitchEnabled(isNotchOpen)
                // notifyForDescendants is false, so only this exact setting URI triggers the
                // observer.
                AndroidUtil2.registerObserver(context.contentResolver,
                    Settings.Secure.getUriFor(DISPLAY_NOTCH_STATUS),
                    false,
                    notchObserver)
            }
        }
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    /**
     * 动态注册广播
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerStatusReceiver() {
        Logger.d("WorkSpaceInitializer","registerStatusReceiver")
        val intentFilter = IntentFilter()
        intentFilter.addAction(StatusBroadcastReceiver.clickAction)
        try {
            // Senders must hold the given permission; a registration failure is logged and
            // swallowed, so module creation continues.
            BroadcastUtils.registerReceiverWithHandler(
                AppContext.getGlobalContext(),
                statusReceiver,
                intentFilter, "hihonor.permission.CLICK_STATUSBAR_BROADCAST")
        } catch (e: Throwable) {
            Logger.e("WorkSpaceInitializer",e)
        }
    }

    /**
     * Propagates changes of the notch display setting to the foldable state and the work space manager.
     */
    private class NotchStatusObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val contentResolver = AppContext.getContext().contentResolver
            // Re-reads the setting instead of relying on selfChange, with the same rule that 1
            // means on.
            val isOpen = Settings.Secure.getInt(contentResolver, DISPLAY_NOTCH_STATUS, 0) == 1
            Logger.i("WorkSpaceInitializer", "notch status changed isOpen : $isOpen")
            FoldableState.setNotchSwitchEnabled(isOpen)
            // Publishes the new state through the inset-change data holder.
            DeviceTypeHelper.getInsetChangeData().postValue(isOpen)
            val manager: IWorkSpaceManager? = HiBoardDi.workSpaceManager
            // Only a manager that implements NotchSwitchListener is told; a null manager or any
            // other kind is skipped.
            if (manager is FoldableDeviceHelper.NotchSwitchListener) {
                manager.onNotchSwitchChanged(isOpen)
            }
        }
    }
}
