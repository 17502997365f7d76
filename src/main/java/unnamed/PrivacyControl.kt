/*
 * Decides from agreement sign records whether to raise a privacy tips flag or a privacy dialog
 * flag on MainPageLiveData, and checks whether the privacy center's main activity roots the latest
 * task. showMinePrivacy is the entry point. It takes the first records with agrType 1067 and 1068,
 * held as terms and privacy. When either needs signing, it hands off to showMineDialog or
 * showServiceDialog according to LoginStateHolder.isMinePageDefault. Both helpers read the default
 * page name again and only write FeatureFlags and LiveData values.
 */
package unnamed

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoResponseBean
import com.hihonor.servicecore.utils.Logger

/**
 *  根据切换服务状态和用户签署状态判断交互隐私弹窗和Tips
 */
object PrivacyControl {
    /**
     * Exposes the object itself, so Java callers can reach it through a static getter.
     */
    @JvmStatic
    val instance: PrivacyControl
        get() = this

    /**
     * 判断当前任务栈底是否为隐私中心主页面
     */
    fun isMainActivityOnTop(): Boolean {
        val componentName = ComponentName(
            "com.hihonor.systemmanager",
            "com.hihonor.dataprivacycenter.MainActivity"
        )
        try {
            val am =
                AppContext.globalContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Asks for at most one task, the most recent, and compares that task's base (root)
            // activity with the component above.
            val taskList = am.getRunningTasks(1)
            for (runningTaskInfo in taskList) {
                val top = runningTaskInfo.baseActivity
                Logger.d("MInePrivacyControl:", "isExitMainActivity baseActivity: %s", top)
                if (componentName == top) {
                    return true
                }
            }
        } catch (e: SecurityException) {
            // A denied task query or any other failure is only logged, and the method falls
            // through to false.
            Logger.e("MInePrivacyControl:", "checkOtherActivityStack error SecurityException")
        } catch (t: Throwable) {
            Logger.e("MInePrivacyControl:", "checkOtherActivityStack error Throwable")
        }
        return false
    }

    fun showMinePrivacy(signInfoList: List<AMSSignInfoResponseBean>) {
        // Set before any check, so it becomes true even when nothing needs signing.
        MainPageLiveData.libraryLoaded = true
        // firstOrNull keeps the first match for each agrType; a missing record leaves terms or
        // privacy null, and a null needSign counts as not needing a sign.
        val terms = signInfoList.firstOrNull { it.agrType == 1067 }
        val privacy = signInfoList.firstOrNull { it.agrType == 1068 }
        if (terms?.needSign == true || privacy?.needSign == true) {
            val needMineShowTips = FeatureFlags.needShowTips(
                terms?.newestVersion,
                privacy?.newestVersion
            )
            Logger.d(
                "MInePrivacyControl:",
                "showMinePrivacy currentPageName: %s, " +
                        "DefaultPageOnMine: %s, needMineShowTips: %s, isTerms: %s, isPrivacy: %s",
                LoginStateHolder.getDefaultPageName(), LoginStateHolder.isMinePageDefault(),
                needMineShowTips, terms?.needSign, privacy?.needSign
            )
            if (LoginStateHolder.isMinePageDefault()) {
                showMineDialog(needMineShowTips, terms, privacy)
            } else {
                showServiceDialog(needMineShowTips, terms, privacy)
            }
            return
        }
        Logger.d("MInePrivacyControl:", "showMinePrivacy no change")
    }

    /**
     * 显示默认页为mine的情况
     */
    private fun showMineDialog(
        needMineShowTips: Boolean,
        terms: AMSSignInfoResponseBean?,
        privacy: AMSSignInfoResponseBean?
    ) {
        // A privacy-only change on the mine page can raise tips but never the dialog, e.g.
        // terms.needSign=false with privacy.needSign=true.
        val isDefaultMine = LoginStateHolder.getDefaultPageName() == "mine_page"
        if (isDefaultMine && privacy?.needSign == true && terms?.needSign != true) {
            if (needMineShowTips) {
                FeatureFlags.setPrivacyUpdated(true)
                MainPageLiveData.privacyTipsNeedLive.value = true
                // privacy is non-null here because its needSign was checked to be true above.
                FeatureFlags.saveNewestVersions(terms?.newestVersion, privacy.newestVersion)
            }
            return
        }
        // The dialog needs terms to be signed and a default page name of mine_page or
        // service_page; any other name only logs.
        if (LoginStateHolder.getDefaultPageName() == "mine_page"
            && terms?.needSign == true
        ) {
            MainPageLiveData.minePrivacyDialogLive.value = true
        } else if (LoginStateHolder.getDefaultPageName() == "service_page"
            && terms?.needSign == true
        ) {
            MainPageLiveData.minePrivacyDialogLive.value = true
        } else {
            Logger.d("MInePrivacyControl:", "showDefaultMineDialog mine no show")
        }
    }

    /**
     * 显示默认页为service的情况
     */
    private fun showServiceDialog(
        needMineShowTips: Boolean,
        terms: AMSSignInfoResponseBean?,
        privacy: AMSSignInfoResponseBean?
    ) {
        val isDefaultService =
            LoginStateHolder.getDefaultPageName() == "service_page"
        // On service_page, tips and dialog are independent: tips follow needMineShowTips, and the
        // dialog follows terms.needSign alone.
        if (isDefaultService) {
            if (needMineShowTips) {
                // Each flag stores whether its record needs signing, so a false value is written
                // too.
                FeatureFlags.setTermsUpdated(terms?.needSign == true)
                FeatureFlags.setPrivacyUpdated(privacy?.needSign == true)
                MainPageLiveData.privacyTipsNeedLive.value = true
                FeatureFlags.saveNewestVersions(terms?.newestVersion, privacy?.newestVersion)
            }

            if (terms?.needSign == true) {
                MainPageLiveData.minePrivacyDialogLive.value = true
            }
        } else if (LoginStateHolder.getDefaultPageName() == "mine_page"
            && privacy?.needSign == true
            && (terms?.needSign == null || terms.needSign == false)
        ) {
            Logger.d("MInePrivacyControl:", "showDefaultServiceDialog mine no show")
        } else {
            // Reached for any default page name other than service_page, except mine_page with a
            // privacy-only change, so the dialog is posted even when only privacy needs signing.
            MainPageLiveData.minePrivacyDialogLive.value = true
        }
    }
}
