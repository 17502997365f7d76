/*
 * Turns platform LauncherApps package callbacks into PackageChangeEvent2 objects and passes them
 * to one EventCallback observer. When isMagicApiBelow35 holds, it also listens for user added and
 * removed broadcasts and reports clone-app removal. registerObserver stores the observer,
 * registers the broadcast receiver and then registers the lazily built callback.
 * unregisterObserver undoes both. Each callback override fills in an action string, an
 * availability flag, a replacing flag and a user id taken from the handle. Events that arrive
 * while no observer is set are dropped.
 */
package com.hihonor.magiclibrary.appmanager.presentation.manager.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LauncherApps
import android.os.UserHandle
import com.hihonor.servicecore.utils.Logger
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.EventCallback
import unnamed.MLFrameworkUtils
import unnamed.PackageChangeEvent2
import unnamed.UserInfoCacheManager

class LauncherAppsRepository {

    /**
     * Target of every converted event, replaced by each registerObserver call; every emitter uses
     * a null-safe call, so events with no observer set are discarded.
     */
    private var observer: EventCallback? = null

    /**
     * Keeps the broadcast receiver registered at most once and unregistered only after a
     * registration; it changes only on the below-35 path.
     */
    private var isRegistered = false

    /**
     * Lazy, so one callback instance serves registerCallback, unregisterCallback and the
     * receiver's notify call; unregistering needs the same object that was registered.
     */
    private val callbackLazy = lazy { LauncherAppsCallback() }

    fun registerObserver(launcherAppsObserver: EventCallback) {
        observer = launcherAppsObserver
        // Runs before the LauncherApps registration, so the profile cache is refreshed and the
        // receiver is listening even if getLauncherApps returns null.
        registerReceivers()
        Logger.d("register Launcher app call back", "libraryCallback")
        MLFrameworkUtils.getLauncherApps()?.registerCallback(callback)
    }

    fun unregisterObserver() {
        // Skipped when nothing was registered; the IllegalArgumentException that
        // unregisterReceiver throws is only logged, and finally clears the flag either way so a
        // later register can run again.
        if (AndroidUtil3.isMagicApiBelow35() && isRegistered) {
            try {
                AppGlobals.get().unregisterReceiver(cloneAppRemovedReceiver)
            } catch (e: IllegalArgumentException) {
                Logger.e(TAG, "Error unregistering receiver: ${e.message}")
            } finally {
                isRegistered = false
            }
        }
        // Runs on every API level, unlike the receiver teardown above.
        MLFrameworkUtils.getLauncherApps()?.unregisterCallback(callback)
    }

    private fun registerReceivers() {
        if (AndroidUtil3.isMagicApiBelow35() && !isRegistered) {
            // Refreshes the cached profile ids before listening, so a later ACTION_USER_REMOVED is
            // compared against current data.
            UserInfoCacheManager.getInstance().refreshProfileIds()
            val intentFilter = IntentFilter().apply {
                addAction(Intent.ACTION_USER_REMOVED)
                addAction(Intent.ACTION_USER_ADDED)
            }
            AppGlobals.get().registerReceiver(cloneAppRemovedReceiver, intentFilter)
            isRegistered = true
        }
    }


    private val callback get() = callbackLazy.value

    /**
     * Inner class, so each override reads the outer observer at the moment the event arrives, not
     * at registration.
     */
    inner class LauncherAppsCallback : LauncherApps.Callback() {

        fun getUserId(handle: UserHandle) = MLFrameworkUtils.getUserIdByUserHandle(handle)

        override fun onPackageRemoved(
            packageName: String,
            userHandle: UserHandle,
        ) {
            Logger.i(TAG, "onPackageRemoved: $packageName , $userHandle")
            // Removal and addition both report available=true and replacing=false; only the action
            // differs.
            observer?.onPackageChange(
                PackageChangeEvent2(
                    action = Intent.ACTION_PACKAGE_REMOVED,
                    available = true,
                    packageName = packageName,
                    replacing = false,
                    userId = getUserId(userHandle),
                    userHandle = userHandle
                )
            )
        }

        override fun onPackageAdded(
            packageName: String,
            userHandle: UserHandle,
        ) {
            Logger.i(TAG, "onPackageAdded: $packageName , $userHandle ${observer == null}")
            observer?.onPackageChange(
                PackageChangeEvent2(
                    action = Intent.ACTION_PACKAGE_ADDED,
                    available = true,
                    packageName = packageName,
                    replacing = false,
                    userId = getUserId(userHandle),
                    userHandle = userHandle
                )
            )
        }

        override fun onPackageChanged(
            packageName: String,
            userHandle: UserHandle,
        ) {
            Logger.i(TAG, "onPackageChanged: $packageName , $userHandle ${observer == null}")
            // The only single-package event reported with replacing=true.
            observer?.onPackageChange(
                PackageChangeEvent2(
                    action = Intent.ACTION_PACKAGE_CHANGED,
                    available = true,
                    packageName = packageName,
                    replacing = true,
                    userId = getUserId(userHandle),
                    userHandle = userHandle
                )
            )
        }

        override fun onPackagesAvailable(
            packageNames: Array<String>,
            userHandle: UserHandle,
            replacing: Boolean,
        ) {
            Logger.i(TAG, "onPackagesAvailable: $packageNames , $userHandle")
            // Batch events send an empty packageName; the names array is only logged, and the
            // event carries the platform's replacing flag plus the user.
            observer?.onPackageChange(
                PackageChangeEvent2(
                    action = PACKAGE_CHANGE_AVAILABLE,
                    available = true,
                    packageName = "",
                    replacing = replacing,
                    userId = getUserId(userHandle),
                    userHandle = userHandle
                )
            )
        }

        override fun onPackagesUnavailable(
            packageNames: Array<String>,
            userHandle: UserHandle,
            replacing: Boolean,
        ) {
            Logger.i(TAG, "onPackagesUnavailable: $packageNames , $userHandle")
            // The only event built with available=false.
            observer?.onPackageChange(
                PackageChangeEvent2(
                    action = PACKAGE_CHANGE_UNAVAILABLE,
                    available = false,
                    packageName = "",
                    replacing = replacing,
                    userId = getUserId(userHandle),
                    userHandle = userHandle
                )
            )
        }

        /**
         * Not a platform override; the broadcast receiver calls it. The event it builds has no
         * userId or userHandle and sets changeFrom to 3.
         */
        fun notifyCloneAppsRemoved() {
            Logger.i(TAG, "onCloneAppsRemoved")
            observer?.onPackageChange(
                PackageChangeEvent2(
                    action = CLONE_APPS_REMOVED_EVENT,
                    available = true,
                    packageName = "",
                    replacing = false,
                    changeFrom = 3
                )
            )
        }
    }

    // Reports removal of clone apps when the cached profile user is removed
    private val cloneAppRemovedReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            // A null intent and a null action both become an empty string, which is logged and
            // ignored.
            val action = intent?.action.orEmpty()
            if (action.isEmpty()) {
                Logger.e(TAG, "Broadcast receiver action is null")
                return
            }

            if (action == Intent.ACTION_USER_REMOVED) {
                val currentKey = UserInfoCacheManager.getCurrentProfileId()
                // A missing extra or a null intent gives -10101.
                val profileKey = intent?.getIntExtra(Intent.EXTRA_USER_HANDLE, -10101) ?: -10101

                // Example: with cached profile 11, removing user 11 notifies and resets the cache
                // to -10101, so a repeat removal of 11 no longer matches; removing user 10 does
                // nothing.
                if (currentKey == profileKey) {
                    callback.notifyCloneAppsRemoved()
                    UserInfoCacheManager.setCurrentProfileId(-10101)
                }
            } else if (action == Intent.ACTION_USER_ADDED) {
                val userHandle = intent?.getIntExtra(Intent.EXTRA_USER_HANDLE, -10101) ?: -10101
                // The Boolean result is only logged here; no event is sent for added users.
                val isClone = UserInfoCacheManager.getInstance().updateProfileId(userHandle)
                Logger.i(
                    TAG,
                    "Broadcast receiver action is ACTION_USER_ADDED $userHandle isCloneId=$isClone"
                )
            }
        }
    }

    companion object {
        private const val TAG = "LauncherAppsEventManager"
        /**
         * Action strings for events that have no platform Intent action; the added, removed and
         * changed events reuse Intent constants instead.
         */
        private const val PACKAGE_CHANGE_AVAILABLE = "PACKAGE_CHANGE_AVAILABLE"
        private const val PACKAGE_CHANGE_UNAVAILABLE = "PACKAGE_CHANGE_UNAVAILABLE"
        private const val CLONE_APPS_REMOVED_EVENT = "CLONE_APPS_REMOVED_EVENT"
    }
}
