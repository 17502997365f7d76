/*
 * A Kodein module that binds IPushMessageManager to one shared NotifyMessageManager;
 * allowSilentOverride lets other modules rebind it without error.
 */
package unnamed

import org.kodein.di.DI

import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.feature.push.presentation.manager.NotifyMessageManager
import org.kodein.di.bind
import org.kodein.di.singleton

val pushPresentationModule = DI.Module("PushPresentationModule", allowSilentOverride = true) {
    //绑定推送消息管理器
    bind<IPushMessageManager>() with singleton {
        // Created on first retrieval and reused afterwards.
        NotifyMessageManager()
    }
}
