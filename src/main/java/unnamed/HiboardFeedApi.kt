/*
 * Sets up feed dispatching for the host app and closes the child dialog when it no longer applies.
 * initialize reads the app's manifest meta-data, sets an AccountCheckPresenter as the default
 * dispatcher, then creates each presenter and rule class named there by reflection and registers
 * it. startSettingObservers stores two secure-setting observers, and a change in either calls
 * finishRestrictedDialog. isChildModeRestricted reads the same two settings directly.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log
import com.hihonor.feed.broadcast.FeedAccountTypeBroadcastReceiver
import com.hihonor.feed.dispatch.api.IDispatchManager
import com.hihonor.feed.dispatch.api.IDispatchPresenter
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.presenter.AccountCheckPresenter
import com.hihonor.feed.dispatch.presenter.DispatchManager
import com.hihonor.feed.ui.base.ChildDialogActivity
import com.hihonor.servicecore.utils.Logger
import java.util.ArrayList

object HiboardFeedApi {
    private val dispatchManager: IDispatchManager = DispatchManager()
    private var childModeObserver: SettingsSecureObserver? = null
    private var restrictObserver: SettingsSecureObserver? = null
    private var accountReceiver = FeedAccountTypeBroadcastReceiver()

    private class RestrictionObserver(resolver: ContentResolver) : SettingsSecureObserver(resolver) {
        override fun onSettingChanged(selfChange: Boolean) {
            finishRestrictedDialog()
        }
    }

    private class ChildModeObserver(resolver: ContentResolver) : SettingsSecureObserver(resolver) {
        override fun onSettingChanged(selfChange: Boolean) {
            finishRestrictedDialog()
        }
    }

    // Closes the child dialog once child mode restriction no longer applies.
    private fun finishRestrictedDialog() {
        val childModeChanged = childModeObserver?.isExpectedValue() ?: false
        val restrictChanged = restrictObserver?.isExpectedValue() ?: false
        // Goes on unless both observers report their expected value; a null observer counts as
        // false, so before startSettingObservers the check always passes.
        if (!childModeChanged || !restrictChanged) {
            val activity = SdkStateHolder.listener?.activity
            if (activity is ChildDialogActivity) {
                val feedAccountFacade = AccountFacade
                // The dialog is finished only when AccountFacade reports the account as neither
                // child nor country restricted.
                if (!feedAccountFacade.isChild()
                    && !feedAccountFacade.isCountryRestricted()
                ) {
                    activity.finish()
                }
            }
        }
    }

    fun isChildModeRestricted(context: Context?): Boolean {
        var statusValue = 0
        var restrictedValue = 0
        try {
            if (context != null) {
                // A null context skips both reads, leaving 0 and 0, so the result is false.
                statusValue = Settings.Secure.getInt(context.contentResolver, "childmode_status", 0)
                restrictedValue = Settings.Secure.getInt(context.contentResolver, "parentcontrol_intelligent_restrict", 0)
            }
            // Restricted only when both settings read exactly 1; any exception while reading is
            // logged and also yields false.
            return statusValue == 1 && restrictedValue == 1
        } catch (e: Exception) {
            Logger.e("HiboardFeedApi", e)
        }
        return false
    }

    // Collects presenter and rule class names declared in the application meta-data.
    private fun loadDispatchMetadata(context: Context) {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // The default dispatcher is set before any meta-data class is registered.
        dispatchManager.setDefaultDispatcher(AccountCheckPresenter())
        val presenterNames = ArrayList<String>()
        val ruleNames = ArrayList<String>()
        val extras = appInfo.metaData
        // A meta-data key is a class name and its value the interface it implements, e.g. key
        // "x.Y" with the IDispatchPresenter class name as value goes into presenterNames; keys
        // whose value matches neither interface are ignored.
        extras?.keySet()?.forEach { key ->
            when {
                extras.get(key) == IDispatchPresenter::class.java.name -> presenterNames.add(key)
                extras.get(key) == IDispatchRule::class.java.name -> ruleNames.add(key)
            }
        }
        // Presenters are registered before rules.
        registerDispatchers(presenterNames)
        registerDispatchRules(ruleNames)
    }

    private fun registerDispatchers(names: ArrayList<String>) {
        try {
            if (names.isNotEmpty()) {
                // One try wraps the whole loop, so the first class that fails to load, instantiate
                // with a no-argument constructor or cast stops the remaining names; earlier ones
                // stay registered.
                names.forEach { name ->
                    val dispatchClass = Class.forName(name)
                    dispatchManager.registerDispatcher(dispatchClass.newInstance() as IDispatchPresenter)
                }
            }
        } catch (t: Throwable) {
            Log.e("HiboardFeedApi", "registerDispatcher error:$t")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun registerDispatchRules(names: ArrayList<String>) {
        try {
            if (names.isNotEmpty()) {
                names.forEach { name ->
                    Log.d("HiboardFeedApi", "dispatchRuleName is $name")
                    val ruleClass = Class.forName(name)
                    val rule = ruleClass.newInstance() as IDispatchRule
                    // Each rule is registered under its own alias, then every alias from
                    // dependencies(), if non-null, is recorded as a dependency of that rule.
                    dispatchManager.registerRule(rule.ruleAlias(), ruleClass as Class<IDispatchRule>)
                    rule.dependencies()?.forEach { dependency ->
                        dispatchManager.ruleDependOn(rule.ruleAlias(), dependency)
                    }
                }
            }
        } catch (t: Throwable) {
            Log.e("HiboardFeedApi", "registerDispatchRule error:$t")
        }
    }

    fun registerAccountReceiver(context: Context) {
        FeedAccountTypeBroadcastReceiver.register(context, accountReceiver)
    }

    fun startSettingObservers(context: Context) {
        // Each observer is stored in its field before observe is called, so finishRestrictedDialog
        // can read both; calling this again replaces the stored references.
        ChildModeObserver(context.contentResolver).also { childModeObserver = it }
            .observe("childmode_status", 1, 0)
        RestrictionObserver(context.contentResolver).also { restrictObserver = it }
            .observe("parentcontrol_intelligent_restrict", 1, 0)
    }

    fun initialize(context: Context) {
        // Only loads dispatch meta-data; registerAccountReceiver and startSettingObservers must be
        // called separately.
        loadDispatchMetadata(context)
    }
}
