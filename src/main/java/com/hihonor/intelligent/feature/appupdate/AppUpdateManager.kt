/*
 * Implements IAppUpdate by passing each appUpdate call to an IUpdateForOther taken from the
 * application's DI container. That dependency is resolved with the type token CheckUpdateTypeToken
 * describes, the default DI context and no trigger.
 */
package com.hihonor.intelligent.feature.appupdate

import android.content.Context
import com.hihonor.intelligent.contract.appupdate.IAppUpdate
import unnamed.AppContext
import unnamed.DI
import unnamed.DIAware
import unnamed.DiContext
import unnamed.DiContextHolder
import unnamed.DiTrigger
import unnamed.IUpdateForOther
import unnamed.TypeToken
import unnamed.TypeTokens
import unnamed.instance

class AppUpdateManager : IAppUpdate, DIAware {
    /**
     * Lazy, so the context lookup and cast happen on first use rather than at construction.
     */
    override val di: DI by lazy { (AppContext.context as DIAware).di }

    override val diContext: DiContext<*>
        get() = DiContextHolder.defaultContext

    override val diTrigger: DiTrigger?
        get() = null

    private val checkUpdate: IUpdateForOther by instance(
        TypeTokens.typeToken(CheckUpdateTypeToken().type) as TypeToken<IUpdateForOther>,
        null
    )
    override fun appUpdate(context: Context) {
        checkUpdate.update(context)
    }
}
