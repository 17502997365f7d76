/*
 * Turns a click's preset id into an Android activity launch for a built-in destination such as a
 * settings page, the camera, contacts or search. createCard reads presetId from the clickAction
 * set in init and hands it to dispatchAction, whose when picks one open method per FastAppType
 * configKey. Each open method builds an intent with FLAG_ACTIVITY_NEW_TASK and starts it, either
 * through startActivitySafely or through startActivity inside a try whose catch moves to another
 * launcher. Two chains run longest: openHonorSearch, then startHwSearch, then openAppDetails; and
 * openHonorAppMarket, then openAppMarket, then openAppDetails.
 */
package unnamed

import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

import org.json.JSONObject

/**
 * 预置动作点击
 */
class PresetActionClick(clickAction: ClickAction) : ClickNode() {
    companion object {
        private const val TAG = "PresetActionClick"
    }

    init {
        // Stores the constructor argument in the clickAction property inherited from ClickNode,
        // which createCard later reads for the preset id.
        this.clickAction = clickAction
    }

    /**
     * Targets the settings Wi-Fi activity by explicit class name; with a null context the intent
     * is built but nothing is started.
     */
    fun openWifiSettings(context: Context?) {
        val intent =
            Intent().setClassName("com.android.settings", "com.android.settings.Settings\$WifiSettingsActivity")
                .setAction(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.let { startActivitySafely(it, intent) }
    }

    /**
     * Second step of the search chain, reached when openHonorSearch throws; any Throwable here
     * ends the chain at the app details page of the search package.
     */
    fun startHwSearch(context: Context) {
        try {
            val intent =
                Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("HiBoard", 1)
                    component = ComponentName(
                        "com.huawei.search",
                        "com.huawei.search.MainActivity"
                    )
                }

            // From API 25 (N_MR1) up the activity starts directly; older versions go through the
            // host's dataLoader so the open and close search animations are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent)
            } else {
                ServiceCardHost.instance.dataLoader
                    .startActivityWithAnimation(
                        context,
                        intent,
                        R.anim.anim_open_search,
                        R.anim.anim_close_search
                    )
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "startHwSearch unused:$throwable")
            openAppDetails(context, "com.huawei.search")
        }
    }

    /**
     * Returns SUCCESS whenever clickAction and its presetId are both non-null, even if
     * dispatchAction matches no branch; a null clickAction or presetId skips dispatching and
     * returns FAIL.
     */
    override fun createCard(context: Context, appName: String): ClickResult = clickAction?.presetId?.let { presetId ->
        Logger.d(TAG, "execute: presetId=$presetId")
        dispatchAction(context, presetId)
        ClickResult(ResultCode.SUCCESS, appName)
    } ?: ClickResult(ResultCode.FAIL, appName)

    /**
     * The when has no else, so an unknown id starts nothing; branches are tested in order, so if
     * two configKeys were equal only the first listed would run. Example: presetId equal to
     * FastAppType.WIFI.configKey reaches openWifiSettings.
     */
    fun dispatchAction(context: Context, presetId: String) {
        when (presetId) {
            FastAppType.PHOTOS.configKey -> openPhotos(context)
            FastAppType.BLUETOOTH.configKey -> openBluetoothSettings(context)
            FastAppType.CAMERA.configKey -> openCamera(context)
            FastAppType.MESSAGE.configKey -> openMessages(context)
            FastAppType.APP_MARKET.configKey -> openHonorAppMarket(context)
            FastAppType.HONOR_SEARCH.configKey -> openHonorSearch(context)
            FastAppType.SOFT_UPDATE.configKey -> openSoftUpdate(context)
            FastAppType.PHONE.configKey -> openPhone(context)
            FastAppType.CONTACTS.configKey -> openContacts(context)
            FastAppType.BROWSER.configKey -> openBrowser(context)
            FastAppType.SETTING.configKey -> openSettings(context)
            FastAppType.HEALTHY_USE_PHONE.configKey -> openParentControl(context)
            // Both smart-vision keys lead to the same launcher.
            FastAppType.W_SMART_VISION.configKey,
            FastAppType.N_SMART_VISION.configKey -> openSmartVision(context)

            FastAppType.ABOUT_PHONE.configKey -> openAboutPhone(context)
            FastAppType.USER_ACCOUNT.configKey -> openUserAccount(context)
            FastAppType.WIFI.configKey -> openWifiSettings(context)
            FastAppType.DARK_MODE.configKey -> openDisplaySettings(context)
        }
    }

    /**
     * Parses the text that JsonToStringUtil returns for browser_uri.json; JSONObject throws
     * JSONException on malformed text or a missing browser_address key, so the file must hold that
     * string.
     */
    fun getBrowserAddress(context: Context): String {
        val jsonObject = JSONObject(JsonToStringUtil.getJson("browser_uri.json", context))
        return jsonObject.getString("browser_address")
    }

    /**
     * All four checks must pass for the same scanner package; the && chain stops at the first
     * false, so later checks run only when earlier ones succeed.
     */
    fun isScannerAvailable(context: Context): Boolean =
        AppResolveCache.instance.checkDpAvailable("com.huawei.scanner") &&
                AppInfoUtil.isSystemApp(context, "com.huawei.scanner") &&
                AppInfoUtil.isAppEnabled(context, "com.huawei.scanner") &&
                WhiteListManager.instance.isWhitelisted("com.huawei.scanner")


    /**
     * Null-context handling matches openWifiSettings: the device-info settings activity starts
     * only for a non-null context.
     */
    fun openAboutPhone(context: Context?) {
        val intent =
            Intent().setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$DeviceInfoSettingsActivity"
            )
                .setAction(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context?.let { startActivitySafely(it, intent) }
    }

    /**
     * Unlike the other settings launchers, this intent sets only the component and the new-task
     * flag, with no action.
     */
    fun openBluetoothSettings(context: Context?) {
        val intent =
            Intent().setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$BluetoothSettingsActivity"
            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.let { startActivitySafely(it, intent) }
    }

    /**
     * The address comes from getBrowserAddress, so a JSON failure there propagates out of this
     * method before any intent is started.
     */
    fun openBrowser(context: Context) {
        startActivitySafely(
            context, Intent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(getBrowserAddress(context)))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * getLaunchIntentForPackage returns null when the camera package has no launchable activity,
     * in which case nothing is logged or started.
     */
    fun openCamera(context: Context) {
        context.packageManager
            .getLaunchIntentForPackage(FastAppType.CAMERA.packageName)
            ?.also {
                Logger.d(TAG, "openCamera:$it")
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivitySafely(context, it)
            }
    }

    fun openContacts(context: Context) {
        try {
            Logger.d(TAG, "openContacts: ")
            // Asks the contacts package to pick from the phone-number directory MIME type rather
            // than opening its home screen.
            val intent = Intent()
                .setPackage("com.hihonor.contacts")
                .setAction(Intent.ACTION_PICK)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("vnd.android.cursor.dir/phone_v2")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(context, intent)
        } catch (throwable: Exception) {
            Logger.i(TAG, "openContacts: exception $throwable")
            // Reached only if building or starting the intent throws inside the try; the closing
            // log below runs on both paths.
            openAppDetails(context, FastAppType.CONTACTS.packageName)
        }
        Logger.d(TAG, "openContacts: go")
    }

    fun openDisplaySettings(context: Context?) {
        val intent =
            Intent().setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$DisplaySettingsActivity"
            )
                .setAction(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.let { startActivitySafely(it, intent) }
    }

    /**
     * Last in-app step of the market chain: a direct start of the market main activity, and on any
     * Exception the package's app details page.
     */
    fun openAppMarket(context: Context) {
        try {
            Intent().run {
                setClassName(
                    "com.huawei.appmarket",
                    "com.huawei.appmarket.MainActivity"
                )
                    .setAction(Intent.ACTION_MAIN)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .also { context.startActivity(it) }
            }
        } catch (throwable: Exception) {
            Logger.d(TAG, "openAppMarket $throwable")
            openAppDetails(context, "com.huawei.appmarket")
        }
    }


    fun openParentControl(context: Context?) {
        // Only the activity class varies with DeviceUtils.EM_VENDOR: for a value v it becomes
        // com.v.parentcontrol.ui.activity.HomeActivity, while the package stays fixed.
        val intent = Intent().setClassName(
            "com.hihonor.parentcontrol",
            "com." + DeviceUtils.EM_VENDOR + ".parentcontrol.ui.activity.HomeActivity"
        ).setAction(Intent.ACTION_MAIN)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.let { startActivitySafely(it, intent) }
    }


    /**
     * The market URI is restricted to one package by setPackage, so if that package cannot handle
     * it, startActivity throws and openAppMarket is tried instead.
     */
    fun openHonorAppMarket(context: Context) {
        try {
            val uri = Uri.parse("market://page?id=0&caller=com.hihonor.intelligent")
            Intent(Intent.ACTION_VIEW, uri)
                .setPackage("com.hihonor.appmarket")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .also { context.startActivity(it) }
        } catch (throwable: Exception) {
            Logger.d(TAG, "openAppMarket $throwable")
            openAppMarket(context)
        }
    }

    /**
     * First step of the search chain: a deep link limited to the search package, with a from extra
     * set to hiboard.
     */
    fun openHonorSearch(context: Context) {
        try {
            val url = Uri.parse("honorsearch://com.hihonor.search/home")
            val intent = Intent(Intent.ACTION_VIEW, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setPackage("com.hihonor.search")
                .putExtra("from", "hiboard")
            // Options are built for both API paths below, so the windowing mode applies whether
            // the launch goes directly or through dataLoader.
            ActivityOptions.makeBasic().apply {
                // 1：全屏窗口模式
                HnFrameworkUtils.setLaunchWindowingMode(
                    this,
                    1, context
                )

            }.also { options ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    context.startActivity(intent, options.toBundle())
                } else {
                    ServiceCardHost.instance.dataLoader
                        .startActivityWithAnimation(
                            context, intent, R.anim.anim_open_search,
                            R.anim.anim_close_search, options
                        )
                }
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "openHiHonorSearch exception: $throwable")
            // Catching Throwable covers errors from the options and framework calls as well as a
            // failed launch.
            startHwSearch(context)
        }
    }

    /**
     * Resolves the messaging app by MIME type with ACTION_MAIN; if no activity handles it, the
     * MESSAGE package's app details page opens instead.
     */
    fun openMessages(context: Context) {
        try {
            Intent(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setType("vnd.android-dir/mms-sms")
                .also { context.startActivity(it) }
        } catch (throwable: Exception) {
            Logger.d(TAG, "openMessages:$throwable")
            openAppDetails(context, FastAppType.MESSAGE.packageName)
        }
    }

    /**
     * Names an explicit activity inside the PHONE package and sends it ACTION_DIAL with no number.
     */
    fun openPhone(context: Context) {
        Logger.d(TAG, "openPhone: ")
        startActivitySafely(
            context, Intent()
                .setClassName(
                    FastAppType.PHONE.packageName,
                    "com.android.contacts.activities.PeopleActivity"
                )
                .setAction(Intent.ACTION_DIAL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Any app that can pick from external images may answer; only when none can does the PHOTOS
     * package's details page open.
     */
    fun openPhotos(context: Context) {
        try {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .also { context.startActivity(it) }
        } catch (throwable: Exception) {
            Logger.d(TAG, "openPhotos:$throwable")
            openAppDetails(context, FastAppType.PHOTOS.packageName)
        }
    }

    /**
     * Implicit intent for the system settings home, so no package or class is named.
     */
    fun openSettings(context: Context) {
        startActivitySafely(
            context,
            Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Shared fallback for the other launchers; Uri.fromParts builds package:<name>, for example
     * package:com.example.app, the form the app details settings action reads.
     */
    fun openAppDetails(context: Context, packageName: String) {
        startActivitySafely(
            context,
            Intent()
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", packageName, null))
        )
    }

    /**
     * isScannerAvailable picks both the package and the activity: true gives the scanner package's
     * settings activity, false the lens package's.
     */
    fun openSmartVision(context: Context) {
        val intent =
            Intent().setClassName(
                if (isScannerAvailable(context)) "com.huawei.scanner" else "com.hihonor.lens",
                if (isScannerAvailable(context)) "com.huawei.scanner.settings.SettingsActivity"
                else "com.hihonor.lens.settings.LensSettingsActivity"
            )
                .setAction(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivitySafely(context, intent)
    }

    /**
     * The package stays com.hihonor.ouc in both branches. Only the entrance activity class depends
     * on isVendorOuc (the host tracker's isFoldableDevice).
     */
    fun openSoftUpdate(context: Context) {
        // The new-task flag is set after apply, so it is on the intent whichever branch chose the
        // class.
        val intent = Intent().apply {
            if (ServiceCardHost.Companion.getInstance().tracker.isFoldableDevice()) {
                setClassName(
                    "com.hihonor.ouc",
                    "com." + DeviceUtils.EM_VENDOR + ".android.hwouc.ui.activities.MainEntranceActivity"
                )
            } else {
                setClassName("com.hihonor.ouc", "com.hihonor.android.hnouc.ui.activities.MainEntranceActivity")
            }
        }.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivitySafely(context, intent)
    }

    /**
     * Starts the user and account settings dashboard only for a non-null context.
     */
    fun openUserAccount(context: Context?) {
        val intent =
            Intent().setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$UserAndAccountDashboardActivity"
            )
                .setAction(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context?.let { startActivitySafely(it, intent) }
    }
}
