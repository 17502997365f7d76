package unnamed

import org.kodein.di.DIAware
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher

import retrofit2.Retrofit
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

object AppDiHolder : DIAware {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppDiHolder
        get() = this

    /**
     * Resolved on first use; the global context must implement DIAware or the cast throws.
     */
    override val di: DI by lazy { (AppContext.getGlobalContext() as DIAware).di }

    val privacyJump:IPrivacyJump?  by instanceOrNull()

    val slideStateDispatcher: ISlideStateDispatcher
        by instance(tag = "HiBoard")

    /**
     * 推送消息管理器
     */
    val pushManager: IPushMessageManager
        by instance()

    /**
     * 我的页service数据
     */
    val mineData: SubscriptionService? by instanceOrNull()

    /**
     * Retrofit is resolved once on first access, and the created MemoryApi proxy is reused
     * afterwards.
     */
    val memoryRetrofitService: MemoryApi by lazy {
        val netWorkClient = di.direct
        netWorkClient
            .instance<Retrofit>()
            .create(MemoryApi::class.java)
    }

}
