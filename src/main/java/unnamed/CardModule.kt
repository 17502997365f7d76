/*
 * Sets up the Card module: createHandler returns the DI module built by CardModuleConfigurer, and
 * onModuleCreate wires the runtime pieces. On create, it stores two floor clients by name, sends
 * four push message types to two dispatcher handlers and adds a crash listener. Only in the main
 * process does it register a protector and call try2Reactive. It then reads the lazy
 * CollapseViewHelper so the helper exists before first use.
 */
package unnamed

import org.kodein.di.DI

import android.content.Context
import com.hihonor.intelligent.feature.card.presentation.PermanentFloorClient
import com.hihonor.intelligent.feature.card.presentation.push.cardset.DispatcherCardSetMessage
import com.hihonor.intelligent.feature.card.presentation.push.permanent.DispatcherCardMessage
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.CollapseViewHelper
import com.hihonor.intelligent.feature.more.permanent.presentation.MorePermanentFloorClient
import com.hihonor.servicecore.utils.ProcessUtils

/**
 * Card 模块
 * 启动时注册常驻卡片客户端、推送处理器与崩溃监听
 */
@TypeHint(type = 1)
class CardModule : ModuleLifecycle {
    /**
     * moduleConfig is read only when this is called, so the property declared below is already set
     * by then.
     */
    override fun createHandler(): DI.Module = moduleConfig

    private val moduleConfig = DI.Module(
        "CardModule",
        init = CardModuleConfigurer
    )

    override fun onModuleCreate(context: Context) {
        val di = DependencyRegistry2.instance
        di.floorManager?.updateCard("Permanent", PermanentFloorClient())
        di.floorManager?.updateCard("MorePermanent", MorePermanentFloorClient())
        val permanentMessageHandler = DispatcherCardMessage()
        val cardSetMessageHandler = DispatcherCardSetMessage()
        // One DispatcherCardMessage instance serves three message names; card set pushes get their
        // own handler.
        di.pushManager.registerHandler("cardTouch", permanentMessageHandler)
        di.pushManager.registerHandler("honorboardCardServiceBigPic", permanentMessageHandler)
        di.pushManager.registerHandler("honorboardCardServiceRightSmallPic", permanentMessageHandler)
        di.pushManager.registerHandler("CardSetPush", cardSetMessageHandler)
        AppLaunchCrashHandler.registerCrashRecoverListener(PermanentCrashListener())
        if (ProcessUtils.isMainProcess(context)) {
            val protector = SmartServiceProtector()
            PermanentManagerHolder.getManager().let {
                it.register(protector)
                protector.try2Reactive()
            }
        }
        // 提前创建 CollapseViewHelper
        collapseViewHelper
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun dependencies(): List<String> {
        return listOf("App", "Tracker")
    }

    override fun moduleName(): String {
        return "Card"
    }

    companion object {
        /**
         * Built once, on first access, and shared by every CardModule instance.
         */
        val collapseViewHelper: CollapseViewHelper by lazy { CollapseViewHelper() }
    }
}
