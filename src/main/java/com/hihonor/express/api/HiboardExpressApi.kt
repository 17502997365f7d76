/*
 * Sets up the express service on init. After the base setup, it scans the app's own manifest
 * meta-data for class names and instantiates them by reflection for a single DispatchManager, then
 * watches two secure settings. Each meta-data key is a class name, and its value picks the kind.
 * Both setting observers call finishChildDialogActivity, which closes a ChildDialogActivity on top
 * once the control state lapses for an account that is neither minor nor restricted.
 */
package com.hihonor.express.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.hihonor.express.presentation.dispatch.api.IDispatchManager
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.presenter.BindDispatchPresenter
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import com.hihonor.servicecore.utils.SensInfoLogUtils
import unnamed.AccountFacade
import unnamed.AccountSession
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ExpressApiImpl
import unnamed.SettingsSecureObserver3

object HiboardExpressApi : ExpressApiImpl() {

    /**
     * Lives as long as the object, and every presenter and rule handled below goes through it.
     */
    private val dispatchManager: IDispatchManager = DispatchManager()

    private fun initDispatcher(context: Context) {
        SensInfoLogUtils.printSensLog(
            218110220,
            "servicecenter",
            "\u5feb\u670d\u52a1",
            "servicecenter",
            "com.hihonor.servicecenter",
            "initDispatcher",
            "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868"
        )
        // GET_META_DATA is what makes info.metaData carry the manifest entries.
        val info = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // The bind presenter is registered unconditionally, before any meta-data entries are
        // looked at.
        dispatchManager.registerPresenter(BindDispatchPresenter())
        val dispatcherNames = arrayListOf<String>()
        val dispatchRuleName = arrayListOf<String>()
        val metaData = info.metaData
        // Null meta-data leaves both lists empty, which makes the two calls below no-ops, and
        // values matching neither interface name are skipped. Example: key com.x.FooRule with a
        // value equal to IDispatchRule's qualified name lands in the rule list.
        metaData?.keySet()?.apply {
            for (key in this) {
                if (metaData.get(key) == IDispatchPresenter::class.java.name) {
                    dispatcherNames.add(key)
                } else if (metaData.get(key) == IDispatchRule::class.java.name) {
                    dispatchRuleName.add(key)
                }
            }
        }

        registerDispatcher(dispatcherNames)

        registerDispatchRule(dispatchRuleName)
    }

    /**
     * Set only by registerParentControlObserve, and finishChildDialogActivity treats null as
     * disabled.
     */
    private var childModeObserver: SettingsSecureObserver3? = null
    private var intelligentRestrictObserver: SettingsSecureObserver3? = null

    /**
     * Each name is built with its no-arg constructor, registered under its own alias, then linked
     * to each declared dependency. The try wraps the whole loop, so the first failure skips all
     * remaining names and is only logged.
     */
    private fun registerDispatchRule(dispatchRuleNames: ArrayList<String>) {
        try {
            if (dispatchRuleNames.isNotEmpty()) {
                dispatchRuleNames.forEach {
                    AppLogger.instance.info("dispatchRuleName is $it")
                    val ruleClazz = Class.forName(it)
                    val rule = (ruleClazz.newInstance() as IDispatchRule)
                    // 注册规则
                    dispatchManager.registerRule(rule.ruleAlias(), ruleClazz as Class<IDispatchRule>)
                    // 规则依赖项
                    rule.dependencies()?.forEach {
                        dispatchManager.ruleDependOn(rule.ruleAlias(), it)
                    }
                }
            }
        } catch (e: Throwable) {
            AppLogger.instance.error("registerDispatchRule error:$e")
        }
    }

    /**
     * Loads classes reflectively in the same way as for rules, and one throw ends the loop and is
     * logged.
     */
    private fun registerDispatcher(dispatcherNames: ArrayList<String>) {
        try {
            if (dispatcherNames.isNotEmpty()) {

                dispatcherNames.forEach {
                    val dispatchPresenterClazz = Class.forName(it)
                    val presenter = (dispatchPresenterClazz.newInstance() as IDispatchPresenter)
                    dispatchManager.unregisterPresenter(presenter)
                }
            }
        } catch (e: Throwable) {
            AppLogger.instance.error("registerDispatcher error:$e")
        }
    }

    private fun registerParentControlObserve(context: Context) {

        //儿童模式
        childModeObserver = object :
            SettingsSecureObserver3(context.contentResolver) {
            override fun onSettingChanged(keySettingEnabled: Boolean) {
                AppLogger.instance.info("SettingsSecureObserver onSettingChanged keySettingEnabled:$keySettingEnabled")
                finishChildDialogActivity()
            }
        }
        childModeObserver?.register(
            "childmode_status",
            1,
            0
        )

        //智能限制模式
        intelligentRestrictObserver = object :
            SettingsSecureObserver3(context.contentResolver) {
            override fun onSettingChanged(keySettingEnabled: Boolean) {
                AppLogger.instance.info("SettingsSecureObserver onSettingChanged intelligentRestrictObserver")
                finishChildDialogActivity()
            }
        }
        intelligentRestrictObserver?.register(
            "parentcontrol_intelligent_restrict",
            1,
            0
        )
    }

    /**
     * controlState is true only when both observers exist and are enabled. Example: child mode on
     * and restriction off gives false, so a ChildDialogActivity on top is finished unless the
     * account is minor or restricted.
     */
    fun finishChildDialogActivity() {
        val childModeObserver = childModeObserver?.isEnabled() ?: false
        val intelligentRestrictObserver = intelligentRestrictObserver?.isEnabled() ?: false
        val controlState = childModeObserver && intelligentRestrictObserver
        AppLogger.instance.info("finishChildDialogActivity controlState:$controlState")
        if (!controlState) {
            val activity = AccountSession.instance.topActivity()
            if (activity is ChildDialogActivity) {
                if (!AccountFacade.isMinor() && !AccountFacade.isRestricted()) {
                    (activity as Activity).finish()
                }
            }
        }
    }

    override fun init(
        application: Application,
        request: RequestParams,
        optionalParams: OptionalRequestParams?
    ) {
        // Base init runs first, then dispatch setup, then the observers, and both use the global
        // context rather than the passed application.
        super.init(application, request, optionalParams)
        initDispatcher(AppContextHolder.globalContext)
        registerParentControlObserve(AppContextHolder.globalContext)
    }
}
