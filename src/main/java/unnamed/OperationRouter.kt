/*
 * Keeps one instance, created lazily through SingletonHolder on the first getInstance call, that
 * forwards a click on an operation resource, with its request id and space codes, to the injected
 * use case.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

class OperationRouter private constructor() : BaseComponent() {

    init {
        // Injection must happen here, before sendOperation reads the use case.
        EventManagerComponentHolder.component.inject(this)
    }

    fun sendOperation(requestId: String, toSpaceCode: String?, fromSpaceCode: String, businessInfo: String, operationResource: OperationResource) {
        suggestAppResourceUseCase.get().clickBrainAd(requestId, toSpaceCode, fromSpaceCode, businessInfo, operationResource)
    }

    private object SingletonHolder {
        val instance = OperationRouter()
    }

    companion object {
        /**
         * The JVM name keeps this getter from clashing with getInstance below.
         */
        @get:JvmName("instanceValue")
        val instance: OperationRouter
            get() = getInstance()

        fun getInstance() = SingletonHolder.instance
    }
}
