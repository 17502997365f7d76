package unnamed

import org.kodein.di.DIAware
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher

import retrofit2.Retrofit
import org.kodein.di.DI

object AppDiHolder : DIAware {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppDiHolder
        get() = this

    /**
     * Resolved on first use; the global context must implement DIAware or the cast throws.
     */
    override val di: DI by lazy { (AppContext.getGlobalContext() as DIAware).di }

    val privacyJump:IPrivacyJump?  by DiBinder.instanceOrNull()

    val slideStateDispatcher: ISlideStateDispatcher
        by DiBinder.instance("HiBoard")

    /**
     * 推送消息管理器
     */
    val pushManager: IPushMessageManager
        by DiBinder.instance()

    /**
     * 我的页service数据
     */
    val mineData: SubscriptionService? by DiBinder.instanceOrNull()

    /**
     * Retrofit is resolved once on first access, and the created MemoryApi proxy is reused
     * afterwards.
     */
    val memoryRetrofitService: MemoryApi by lazy {
        val netWorkClient = DiBinder.direct(di).directDI()
        netWorkClient
            .resolve<Retrofit>()
            .create(MemoryApi::class.java)
    }

}
