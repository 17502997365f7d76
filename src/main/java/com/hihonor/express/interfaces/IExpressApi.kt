/*
 * Declares the SDK entry points: init with an application and request parameters (the optional
 * extras may be null), start, destroy with an optional completion callback, task clearing, context
 * setup and push callback access.
 */
package com.hihonor.express.interfaces

import android.app.Application
import android.content.Context
import com.hihonor.express.api.OptionalRequestParams
import com.hihonor.express.api.RequestParams

interface IExpressApi {
    fun init(application: Application,
        requestParams: RequestParams,
        optionalRequestParams: OptionalRequestParams?)

    fun getPushCallback(): IExpressPushCallback
    fun start()
    fun destroy(overToDo: (() -> Unit)?)
    fun clearExpressTask()
    fun initGlobalContext(context: Context)
}
