package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.core.base.dispatch.api.IMemoryDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import retrofit2.Retrofit

/**
 * 模块 Kodein 依赖注入（DI）入口。
 *
 * 用于获取模块所需的核心依赖，为隐私协议、页面跳转、生命周期管理等功能提供具体的服务实现。
 *
 * @see DIAware Kodein DI 容器接口
 */
object IntelligentDiModule : DIAware {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: IntelligentDiModule
        get() = this


    /**
     * DI 容器提供者。
     * 取自应用 Context，该 Context 需实现 DIAware。
     */
    override val di by lazy { (AppContext2.globalContext as DIAware).di }

    /**
     * 免登录隐私逻辑接口实现。
     */
    val privacyWithoutLogin : IPrivacyWithoutLogin by instance()

    /**
     * 隐私跳转接口实现，未注册时为 null。
     */
    val privacyJump : IPrivacyJump? by instanceOrNull()

    /**
     * 协议页面接口实现。
     */
    val protocolPage : IProtocolPage by instance()

    /**
     * 隐私协议接口实现。
     */
    val privacyProtocol : IPrivacyProtocol by instance()

    /**
     * 内存数据分发器，未注册时为 null。
     */
    val memoryDispatcher: IMemoryDispatcher? by instanceOrNull()

    /**
     * 滑动状态分发器（标签 HiBoard），未注册时为 null。
     */
    val slideStateDispatcher by instanceOrNull<ISlideStateDispatcher>("HiBoard")
    /**
     * 以 HiBoard 标签注册的 LifecycleOwner。
     */
    val lifecycleOwner by instance<LifecycleOwner>("HiBoard")

    /**
     * 数据接口。
     * 通过 Retrofit 创建，用于网络请求。延迟初始化。
     */
    val amsRetrofitService: AmsPrivacyApi by lazy {
        // Resolved on first read, not when the object starts, so the Retrofit binding and the
        // DIAware cast of AppContext2.globalContext only need to be ready then; a missing Retrofit
        // binding fails here, unlike the instanceOrNull properties.
        di.direct.instance<Retrofit>().create(AmsPrivacyApi::class.java)
    }

    /**
     * TmsUseCase 实例。延迟初始化。
     */
    val healthRepository: TmsUseCase by lazy { TmsUseCase(TmsRepositoryImpl()) }

    // Call forms of the entries above, as the privacy and page code reads them.
    @JvmName("privacyProtocolCall") fun getPrivacyProtocol(): IPrivacyProtocol = privacyProtocol
    @JvmName("privacyJumpCall") fun getPrivacyJump(): IPrivacyJump? = privacyJump
    fun getPrivacyProtocolJump(): IPrivacyJump? = privacyJump
    val protocolJump: IPrivacyJump? get() = privacyJump
    @JvmName("protocolPageCall") fun getProtocolPage(): IProtocolPage = protocolPage
    @JvmName("privacyWithoutLoginCall") fun getPrivacyWithoutLogin(): IPrivacyWithoutLogin = privacyWithoutLogin
    @JvmName("slideStateDispatcherCall") fun getSlideStateDispatcher(): ISlideStateDispatcher? = slideStateDispatcher
}
