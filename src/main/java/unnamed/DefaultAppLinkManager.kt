/*
 * Maps fixed service ids for built-in shortcut entries to the system or vendor apps behind them,
 * launches those apps, and fills a FastApp with a display name and icon. The DefaultAppService
 * enum is the single table both sides read: getPackageNameByServiceId and openDefaultApp each
 * switch on its serviceId values. setAppGroupInfo resolves a package, picks a name and icon per
 * service, and hands them to applyAppGroupInfo, which writes them into the FastApp only when an
 * icon exists. Most launchers catch a failed start and fall through to another app, ending at the
 * system app-details page.
 */
package unnamed

import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.intelligent.feature.fastapp.domain.model.AppGroupInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.getAppIcon
import com.hihonor.intelligent.feature.fastapp.domain.model.getAppName
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import org.json.JSONObject
import unnamed.DefaultAppLinkManager.DefaultAppService.*

object DefaultAppLinkManager {
    private const val TAG = "DefaultAppLinkManager"

    /**
     * Reads the browser start address from the bundled browser_uri.json.
     */
    fun getBrowserAddress(): String {
        // The asset is parsed as a JSON object and must hold a string under browser_address;
        // JSONObject.getString throws JSONException when that key is missing, and the caller
        // openBrowser catches it.
        val signJson = readAssetFile(AppContext.application, "browser_uri.json")
        return JSONObject(signJson).getString("browser_address")
    }

    // A null or unknown id matches no branch and yields null. Several services share the settings
    // package, so the returned value alone cannot tell which service was asked for.
    fun getPackageNameByServiceId(serviceId: String?): String? {
        return when {
            serviceId == PKG_PHOTOS.serviceId -> PKG_PHOTOS.packageName
            serviceId == PKG_BLUETOOTH.serviceId -> PKG_BLUETOOTH.packageName
            serviceId == PKG_MESSAGE.serviceId -> PKG_MESSAGE.packageName
            serviceId == PKG_APP_MARKET.serviceId -> PKG_APP_MARKET.packageName
            serviceId == PKG_HONOR_SEARCH.serviceId -> PKG_HONOR_SEARCH.packageName
            serviceId == PKG_SOFT_UPDATE.serviceId -> PKG_SOFT_UPDATE.packageName
            serviceId == PKG_BROWSER.serviceId -> PKG_BROWSER.packageName
            serviceId == PKG_SETTING.serviceId -> PKG_SETTING.packageName
            serviceId == PKG_HEALTHY_USE_PHONE.serviceId -> PKG_HEALTHY_USE_PHONE.packageName
            serviceId == PKG_SMART_VISION.serviceId -> PKG_SMART_VISION.packageName
            serviceId == PKG_ABOUT_PHONE.serviceId -> PKG_ABOUT_PHONE.packageName
            serviceId == PKG_USER_ACCOUNT.serviceId -> PKG_USER_ACCOUNT.packageName
            serviceId == PKG_WIFI.serviceId -> PKG_WIFI.packageName
            else -> null
        }
    }

    /**
     * Opens the built-in app that belongs to the given service id.
     */
    fun openDefaultApp(serviceID: String, context: Context) {
        Logger.d(TAG, "openDefaultApp serviceID = $serviceID")
        // The when has no else branch: an id not in DefaultAppService is only logged and nothing
        // is launched.
        when (serviceID) {
            PKG_PHOTOS.serviceId -> openPhotos(context)
            PKG_BLUETOOTH.serviceId -> openBlueTooth(context)
            PKG_MESSAGE.serviceId -> openMessage(context)
            PKG_APP_MARKET.serviceId -> openHonorAppMarket(context)
            PKG_HONOR_SEARCH.serviceId -> openHiHonorSearch(context)
            PKG_SOFT_UPDATE.serviceId -> openSoftUpdate(context)
            PKG_BROWSER.serviceId -> openBrowser(context)
            PKG_SETTING.serviceId -> openSetting(context)
            PKG_HEALTHY_USE_PHONE.serviceId -> openHealthyUsePhone(context)
            PKG_SMART_VISION.serviceId -> openSmartVision(context)
            PKG_ABOUT_PHONE.serviceId -> openAboutPhone(context)
            PKG_USER_ACCOUNT.serviceId -> openUserAccount(context)
            PKG_WIFI.serviceId -> openWifi(context)
        }
    }

    /**
     * Resolves name and icon of a built-in app and stores them in [fastApp].
     * Returns false when no icon could be found.
     */
    fun setAppGroupInfo(fastApp: FastApp): Boolean {
        // An unknown service id gives a null package, which leaves name and icon null in every
        // branch, so applyAppGroupInfo returns false and fastApp is left unchanged.
        val packageName = getPackageNameByServiceId(fastApp.serviceId)
        var appName: String? = null
        var appIcon: Drawable? = null
        when {
            // The name comes from the settings package plus the Bluetooth activity class, while
            // the icon is a bundled drawable rather than the package icon. If getDrawable throws,
            // the icon stays null and the whole call returns false.
            fastApp.serviceId == PKG_BLUETOOTH.serviceId -> {
                packageName?.let {
                    appName = getAppName(it, "com.android.settings.Settings\$BluetoothSettingsActivity")
                    try {
                        appIcon = AppContext.application.getDrawable(R.drawable.icon_blooth)
                    } catch (e: Exception) {
                        Logger.d(TAG,"setAppGroupInfo PKG_BLUETOOTH e: $e")
                    }
                }
            }
            fastApp.serviceId == PKG_ABOUT_PHONE.serviceId -> {
                packageName?.let {
                    appName = getAppName(it, "com.android.settings.Settings\$DeviceInfoSettingsActivity")
                    try {
                        appIcon = AppContext.application.getDrawable(R.drawable.icon_about_phone)
                    } catch (e: Exception) {
                        Logger.d(TAG,"setAppGroupInfo PKG_ABOUT_PHONE e: $e")
                    }

                }
            }
            // Filled only when DeviceConfig.isApiBelow33 is false; on older releases name and icon
            // stay null, so this entry is rejected with false.
            fastApp.serviceId == PKG_USER_ACCOUNT.serviceId -> {
                if (!DeviceConfig.isApiBelow33) {
                    packageName?.let {
                        appName = getAppName(it, "com.android.settings.Settings\$UserAndAccountDashboardActivity")

                        try {
                            appIcon = AppContext.application.getDrawable(R.drawable.icon_user_account)
                        } catch (e: Exception) {
                            Logger.d(TAG,"setAppGroupInfo PKG_USER_ACCOUNT e: $e")
                        }
                    }
                }
            }
            // The opposite gate to the user-account entry: filled only when isApiBelow33 is true,
            // so on newer releases the Wi-Fi entry returns false.
            fastApp.serviceId == PKG_WIFI.serviceId -> {
                if (DeviceConfig.isApiBelow33) {
                    packageName?.let {
                        appName = getAppName(it, "com.android.settings.Settings\$WifiSettingsActivity")
                        try {
                            appIcon = AppContext.application.getDrawable(R.drawable.icon_wifi)
                        } catch (e: Exception) {
                            Logger.d(TAG,"setAppGroupInfo PKG_WIFI e: $e")
                        }
                    }
                }
            }
            fastApp.serviceId == PKG_HONOR_SEARCH.serviceId -> {
                appName = packageName?.let { getAppName(it) }
                appIcon = packageName?.let { loadAppIcon(it) }
                // When the first package gives an empty or null name, both name and icon are
                // replaced by the fallback package's values, even if an icon had already been
                // found for the first package.
                if (TextUtils.isEmpty(appName)) {
                    appName = getAppName("com.huawei.search")
                    appIcon = loadAppIcon("com.huawei.search")
                }

            }
            // Same two-step lookup as the search entry: if the market package yields no name, name
            // and icon both come from the fallback market package.
            fastApp.serviceId == PKG_APP_MARKET.serviceId->{
                appName = packageName?.let { getAppName(it) }
                appIcon = packageName?.let { loadAppIcon(it) }
                if (TextUtils.isEmpty(appName)) {
                    appName = getAppName("com.huawei.appmarket")
                    appIcon = loadAppIcon("com.huawei.appmarket")
                }
            }
            else -> {
                // Photos, messages, updates, browser, settings, parental control and the scanner
                // all use the package's own label and icon; smart vision's package was fixed when
                // the enum was first initialised.
                appName = packageName?.let { getAppName(it) }
                appIcon = packageName?.let { loadAppIcon(it) }
            }
        }
        Logger.d(TAG,"setAppGroupInfo appName=${appName},appICon=${appIcon}")
        // The outcome depends only on whether an icon was found; a null name with a valid icon
        // still returns true.
        return applyAppGroupInfo(appIcon, packageName, appName, fastApp)
    }

    // Public, so callers can supply their own values; fastApp is mutated only on the success path.
    fun applyAppGroupInfo(
        appIcon: Drawable?,
        packageName: String?,
        appName: String?,
        app: FastApp
    ): Boolean {
        // The flag is true when the icon is missing, and in that case the method stops before
        // touching app.
        val isIconvalid = appIcon == null
        if (isIconvalid) {
            return false
        }
        // When the drawable converts to a bitmap, the icon becomes a BitmapDrawable of
        // trimBitmap's result on the application's resources; when conversion gives null, the
        // original drawable is kept unchanged.
        val appIconTmp = BitmapUtil2.drawableToBitmap(appIcon)
        var icon: Drawable = appIcon
        appIconTmp?.let {
            val trimBlankEdges = BitmapUtil2.trimBitmap(it)
            icon = BitmapDrawable(AppContext.application.resources, trimBlankEdges)
        }
        // Built from the package name, app name, three empty strings, the value 1 and the chosen
        // icon, in the constructor's positional order.
        val appGroupInfo = AppGroupInfo(
            packageName,
            appName,
            "",
            "",
            "",
            1, icon
        )
        // serviceName is set to appName, which may be null if only the icon was resolved.
        app.serviceName = appName
        app.appGroupInfo = appGroupInfo
        return true
    }

    // Launch failure is caught and logged only; unlike the message or market launchers there is no
    // fallback page.
    fun openBlueTooth(context: Context) {
        Logger.d(TAG,"openBlueTooth begin")
        try {
            val intent = Intent()
            intent.setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$BluetoothSettingsActivity"
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG,"openBlueTooth error: $e")
        }
        Logger.d(TAG,"openBlueTooth end ")
    }

    // There is no local try here; the start goes through startActivitySafely instead of
    // context.startActivity.
    fun openAboutPhone(context: Context) {
        Logger.d(TAG,"openAboutPhone begin")
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$DeviceInfoSettingsActivity"
        )
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivitySafely(context,intent)
        Logger.d(TAG,"openAboutPhone end ")
    }

    fun openUserAccount(context: Context) {
        Logger.d(TAG,"openUserAccount begin")
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$UserAndAccountDashboardActivity"
        )
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivitySafely(context,intent)
        Logger.d(TAG,"openUserAccount end ")
    }

    // Targets the settings Wi-Fi activity with ACTION_MAIN and a new task, through
    // startActivitySafely like the about-phone and account launchers.
    fun openWifi(context: Context) {
        Logger.d(TAG,"openUserAccount begin")
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$WifiSettingsActivity"
        )
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivitySafely(context,intent)
        Logger.d(TAG,"openUserAccount end ")
    }

    /**
     * Opens the messaging app; falls back to its app info page.
     */
    fun openMessage(context: Context) {
        Logger.d(TAG,"openMessage begin")
        try {
            // No package or class is set; the system resolves a handler by ACTION_MAIN plus the
            // MIME type. If none resolves, the catch opens the app-details page for the messages
            // package.
            val intentMessage = Intent(Intent.ACTION_MAIN)
            intentMessage.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intentMessage.type = "vnd.android-dir/mms-sms"
            context.startActivity(intentMessage)
        } catch (e: Exception) {
            Logger.d(TAG,"openMessage error: $e")
            openSettingAppInfoPage(context, PKG_MESSAGE.packageName)
        }
        Logger.d(TAG,"openMessage end ")
    }

    /**
     * Opens the Honor app market; falls back to the Huawei app market.
     */
    fun openHonorAppMarket(context: Context) {
        Logger.d(TAG,"openHonorAppMarket begin")
        try {
            val uri =
                Uri.parse("market://page?id=0&caller=com.hihonor.intelligent")
            // setPackage limits resolution to the market package, so if it is missing the start
            // throws ActivityNotFoundException and the catch moves to openHwAppMarket. Chain:
            // first market, then the fallback market's MainActivity, then its app-details page.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.hihonor.appmarket")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG,"openHonorAppMarket error: $e")
            openHwAppMarket(context)
        }
        Logger.d(TAG,"openHonorAppMarket end ")
    }

    /**
     * Opens the Huawei app market; falls back to its app info page.
     */
    fun openHwAppMarket(context: Context) {
        Logger.d(TAG,"openHWAppMarket begin")
        try {
            // Explicit component, so the start fails whenever that package or activity is absent;
            // the failure leads to the app-details page for the same package.
            val intentHWAppMarket = Intent()
            intentHWAppMarket.setClassName(
                "com.huawei.appmarket",
                "com.huawei.appmarket.MainActivity"
            )
            intentHWAppMarket.action = Intent.ACTION_MAIN
            intentHWAppMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intentHWAppMarket)
        } catch (e: Exception) {
            Logger.d(TAG,"openHWAppMarket error: $e")
            openSettingAppInfoPage(context, "com.huawei.appmarket")
        }
        Logger.d(TAG,"openHWAppMarket end ")
    }

    fun openBrowser(context: Context) {
        Logger.d(TAG,"openBrowser begin")
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Any failure from reading or parsing the asset, as well as an unresolvable start,
            // lands in the catch below and is only logged.
            intent.data = Uri.parse(getBrowserAddress())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG,"openBrowser error: $e")
        }
        Logger.d(TAG,"openBrowser end ")
    }

    /**
     * Opens the image picker; falls back to the gallery's app info page.
     */
    fun openPhotos(context: Context) {
        Logger.d(TAG,"openPhotoS begin")
        try {
            // ACTION_PICK on the external images URI can be served by any app that handles
            // picking; only when none does is the photos package's app-details page opened.
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG,"openPhotoS error: $e")
            openSettingAppInfoPage(context, PKG_PHOTOS.packageName)
        }
        Logger.d(TAG,"openPhotoS end ")
    }

    fun openSetting(context: Context) {
        Logger.d(TAG,"openSetting begin")
        try {
            // Opens the general system settings screen; failure is logged only.
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG,"openSetting error: $e")
        }
        Logger.d(TAG,"openSetting end ")
    }

    fun openHealthyUsePhone(context: Context) {
        Logger.d(TAG,"openHealthyUsePhone begin")
        try {
            val intentMessage = Intent()
            // The package is fixed while the activity class name is built from
            // DeviceUtils.EM_VENDOR, so both must name an existing activity for the start to
            // succeed.
            intentMessage.setClassName(
                "com.hihonor.parentcontrol",
                "com.${DeviceUtils.EM_VENDOR}.parentcontrol.ui.activity.HomeActivity"
            )
            intentMessage.action = Intent.ACTION_MAIN
            intentMessage.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intentMessage)
        } catch (e: Exception) {
            Logger.d(TAG,"openHealthyUsePhone error: $e")
        }
        Logger.d(TAG,"openHealthyUsePhone end ")
    }

    fun openSoftUpdate(context: Context) {
        Logger.d(TAG,"openSoftUpdate begin")
        try {
            val intentMessage = Intent()
            // Below API 33 the class name embeds DeviceUtils.EM_VENDOR; on newer releases it is a
            // fixed class in the same package. ACTION_MAIN is not set here, unlike the other
            // explicit launchers.
            if (DeviceConfig.isApiBelow33) {
                intentMessage.setClassName(
                    "com.hihonor.ouc",
                    "com.${DeviceUtils.EM_VENDOR}.android.hwouc.ui.activities.MainEntranceActivity"
                )
            } else {
                intentMessage.setClassName(
                    "com.hihonor.ouc",
                    "com.hihonor.android.hnouc.ui.activities.MainEntranceActivity"
                )
            }
            intentMessage.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intentMessage)
        } catch (e: Exception) {
            Logger.d(TAG,"openSoftUpdate error: $e")
        }
        Logger.d(TAG,"openSoftUpdate end ")
    }

    /**
     * Opens Honor search in fullscreen; falls back to Huawei search.
     */
    fun openHiHonorSearch(context: Context) {
        Logger.d(TAG,"openHiHonorSearch begin")
        try {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("honorsearch://com.hihonor.search/home")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage("com.hihonor.search")
            // Tags the launch with a from extra so the search app can tell where it was started
            // from.
            intent.putExtra("from", "hiboard")

            val options = ActivityOptions.makeBasic()
            // The windowing mode is written into options before either branch below, so both paths
            // receive the configured options.
            HnFrameworkUtils.setLaunchWindowingMode(
                options,
                1,
                context
            )
            // From N_MR1 the options bundle carries the windowing mode set above. Older releases
            // go through AndroidUtil2 with explicit open and close animations instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent, options.toBundle())
            } else {
                AndroidUtil2.startActivityWithOptions(
                    context,
                    intent,
                    R.anim.fastapp_animation_open_search,
                    R.anim.fastapp_animation_close_search,
                    options
                )
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "openHiHonorSearch exception: $e")
            startHwSearch(context)
        }

        Logger.d(TAG,"openHiHonorSearch end")
    }

    fun startHwSearch(context: Context) {
        Logger.d(TAG,"startHwSearch begin")
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The fallback search app gets an integer HiBoard extra instead of the from string
            // used for the first search app.
            intent.putExtra("HiBoard", 1)
            intent.setComponent(ComponentName(
                "com.huawei.search",
                "com.huawei.search.MainActivity"
            ))
            // From N_MR1 the intent starts with no options bundle; older releases pass only the
            // open and close animations to AndroidUtil2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context.startActivity(intent)
            } else {
                AndroidUtil2.startActivityWithOptions(
                    context,
                    intent,
                    R.anim.fastapp_animation_open_search,
                    R.anim.fastapp_animation_close_search
                )
            }
        } catch (e: Throwable) {
            Logger.e(
                TAG,"startHwSearch unused:$e")
            // Last link of the search chain: first search app, then this one, then the app-details
            // page for this package.
            openSettingAppInfoPage(context, "com.huawei.search")
        }
        Logger.d(TAG,"startHwSearch end")
    }

    // End point of every fallback chain above; its own failure is only logged, so nothing further
    // is tried.
    fun openSettingAppInfoPage(context: Context, pkgName: String) {
        Logger.d(TAG,"openSettingAPPInfoPage begin")
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // fromParts builds a package: scheme URI whose scheme-specific part is pkgName, which
            // is the form ACTION_APPLICATION_DETAILS_SETTINGS reads.
            intent.data = Uri.fromParts("package", pkgName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.d(TAG,"openSettingAPPInfoPage error: $e")
        }
        Logger.d(TAG,"openSettingAPPInfoPage end ")
    }

    fun openSmartVision(context: Context) {
        Logger.d(TAG,"openSmartVision begin")
        val intent = Intent()
        // FastAppUtils.isValidHwScan is read on every call here, whereas the PKG_SMART_VISION enum
        // entry read it once when the enum was initialised, so the two can differ if the flag
        // changes later.
        intent.setClassName(
            if (FastAppUtils.isValidHwScan) "com.huawei.scanner" else "com.hihonor.lens",
            if (FastAppUtils.isValidHwScan) "com.huawei.scanner.settings.SettingsActivity" else "com.hihonor.lens.settings.LensSettingsActivity"
        )
        intent.action = Intent.ACTION_MAIN
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivitySafely(context,intent)
        Logger.d(TAG,"openSmartVision end ")
    }

    // Thin wrapper over getAppIcon, used by setAppGroupInfo for every package-based icon lookup.
    fun loadAppIcon(packageName: String): Drawable? {
        return getAppIcon(packageName)
    }

    /**
     * Built-in default fast apps: service id and the package that provides it.
     */
    enum class DefaultAppService(val serviceId: String, val packageName: String) {
        /**
         * Lookups compare against serviceId only; ids 03, 08 and 09 are not defined, so those ids
         * fall to the null or no-op branches. Bluetooth, settings, about phone, user account and
         * Wi-Fi all share one package.
         */
        PKG_PHOTOS("default_fast_app_01", "com.hihonor.photos"),
        PKG_BLUETOOTH("default_fast_app_02", "com.android.settings"),
        PKG_MESSAGE("default_fast_app_04", "com.hihonor.mms"),
        PKG_APP_MARKET("default_fast_app_05", "com.hihonor.appmarket"),
        PKG_HONOR_SEARCH("default_fast_app_06", "com.hihonor.search"),
        PKG_SOFT_UPDATE("default_fast_app_07", "com.hihonor.ouc"),
        PKG_BROWSER("default_fast_app_10", "com.huawei.browser"),
        PKG_SETTING("default_fast_app_11", "com.android.settings"),
        PKG_HEALTHY_USE_PHONE("default_fast_app_12", "com.hihonor.parentcontrol"),
        /**
         * The package is chosen once, when the enum is first initialised, from
         * FastAppUtils.isValidHwScan; later changes to that flag do not change this entry.
         */
        PKG_SMART_VISION(
            "default_fast_app_13",
            if (FastAppUtils.isValidHwScan) "com.huawei.scanner" else "com.hihonor.lens"
        ),
        PKG_ABOUT_PHONE("default_fast_app_14", "com.android.settings"),
        PKG_USER_ACCOUNT("default_fast_app_15", "com.android.settings"),
        PKG_WIFI("default_fast_app_16", "com.android.settings")
    }
}
