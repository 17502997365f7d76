/*
 * A lazily built singleton owns one ContentObserver on the badge URI. onPreloadResource and
 * onReleaseResource pair up around the registered flag, so repeated calls neither register twice
 * nor unregister an observer that is not registered.
 */
package com.hihonor.magiclibrary.appmanager.presentation.manager.event

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.hihonor.servicecore.utils.Logger
import unnamed.AppGlobals
import unnamed.BadgeUri
import unnamed.SlideInDataEventManager

/**
 * 监听桌面角标（未读数与红点）的变化，变化后重新加载图标数据以刷新角标。
 */
class UnReadNumberAndRedDotManager private constructor() {
    companion object {
        private const val TAG = "UnReadNumberAndRedDotManager"

        @get:JvmName("instanceValue")
        private val instance: UnReadNumberAndRedDotManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UnReadNumberAndRedDotManager()
        }

        fun getInstance() = instance
    }

    private var registered = false

    /**
     * Its handler uses the main looper, so onChange runs on the main thread; the timestamp gives
     * each load a distinct tag.
     */
    private val badgeObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            Logger.d(TAG, "badge changed uri=$uri")
            SlideInDataEventManager.instance.loadSlideInData(false, "unReadNumberAndRedDot-${System.currentTimeMillis()}")
        }
    }

    /**
     * 注册桌面角标的监听
     */
    fun onPreloadResource() {
        if (registered) {
            return
        }
        try {
            // Descendant URIs are observed too, since notifyForDescendants is true.
            AppGlobals.getContext().contentResolver.registerContentObserver(Uri.parse(BadgeUri.badgeUri), true, badgeObserver)
            registered = true
        } catch (e: SecurityException) {
            Logger.e(TAG, "registerBadgeObserver ${e.message}")
        }
    }

    /**
     * 取消桌面角标的监听
     */
    fun onReleaseResource() {
        if (!registered) {
            return
        }
        AppGlobals.getContext().contentResolver.unregisterContentObserver(badgeObserver)
        registered = false
    }
}
