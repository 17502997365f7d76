package unnamed

import android.app.Application
import android.content.Context

import com.hihonor.express.api.OptionalRequestParams
import com.hihonor.express.api.RequestParams
import com.hihonor.express.interfaces.IExpressApi
import com.hihonor.express.interfaces.IExpressPushCallback

/**
 * Implements IExpressApi on top of an ExpressInitializer: init builds it, and start,
 * clearExpressTask and destroy forward to it, throwing IllegalStateException when none is held.
 */
abstract class ExpressApiImpl : IExpressApi {

    var initializer: ExpressInitializer? = null

    private val expressPushCallback: IExpressPushCallback by lazy {
        ExpressStatePush()
    }

    override fun start() {
        // The elvis also throws when create() itself yields null, not only when initializer is
        // null.
        initializer?.create() ?: throw IllegalStateException("startExpress: Express SDK init failed")
    }

    override fun clearExpressTask() {
        initializer?.clearTask() ?: throw IllegalStateException("clearTaskException: Express SDK init failed")
    }

    override fun getPushCallback(): IExpressPushCallback {
        return expressPushCallback
    }

    override fun destroy(callback: (() -> Unit)?) {
        initializer?.destroy { callback?.invoke() } ?: throw IllegalStateException("destroyException: Express SDK init failed")
    }

    override fun initGlobalContext(context: Context) {
        AppContextHolder.initWithContext(context)
    }

    override fun init(application: Application, request: RequestParams, optionalRequestParams: OptionalRequestParams?) {
        // The initializer is kept only when its init returns true, otherwise it is null; the
        // report setup runs either way.
        initializer = ExpressInitializer().takeIf { it.init(application, request, optionalRequestParams) }
        TaskH5ReportManager.initReport(
            application, request.retrofit
        )
    }
}
