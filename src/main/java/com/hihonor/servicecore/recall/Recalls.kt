/*
 * Top-level recall entry points for apps that are not yet installed. Both recallServiceCardCenter
 * variants funnel into recallAppByPkg. It checks the package name and answers at once if the app
 * is already installed. Otherwise it registers the callback on RecallManager and shows the recall
 * dialog from a background task. destroy and isSystemRecallReady just delegate to the same
 * singletons.
 */
package com.hihonor.servicecore.recall

import android.app.Activity
import android.content.Context

import com.hihonor.servicecore.recall.callback.RecallCallback

import unnamed.ApkPackageHelper
import unnamed.BackgroundExecutor
import unnamed.RecallDialogHelper
import unnamed.RecallLog
import unnamed.RecallManager

/**
 * 召回后的主动销毁
 */
fun destroy() {
    RecallDialogHelper.instance.dismissDialog()
    RecallManager.instance.destroy()
}

/**
 * 召回服务卡中心（com.hihonor.servicecenter），弹窗样式默认为dialog_activity
 */
@JvmOverloads
fun Context.recallServiceCardCenter(callback: RecallCallback?, scene: String = "meta_recall_scene_type_normal",
                                    dialogType: String = "dialog_activity") {
    recallAppByPkg("com.hihonor.servicecenter", callback, scene, dialogType)
}

/**
 * 按包名召回应用，已安装则直接回调
 */
@JvmOverloads
fun Context.recallAppByPkg(pkg: String?, callback: RecallCallback?,
                           scene: String = "meta_recall_scene_type_normal",
                           dialogType: String = "dialog_activity") {
    // A null package reports 5002 "param error" synchronously and never registers the callback.
    if (pkg == null) {
        callback?.onRecall(5002, "param error")
        return
    }
    RecallLog.instance.warn("recallAppByPkg: $pkg")

    // Already-installed apps are answered with 5006 right away, so no dialog is ever shown for
    // them.
    if (ApkPackageHelper.instance.isPackageInstalled(this, pkg)) {
        RecallLog.instance.warn("app is installed")
        callback?.onRecall(5006, "app is installed")
        return
    }
    // The callback is registered before the background task starts, so results reported later by
    // the dialog path reach it; this function returns before the dialog appears.
    RecallManager.instance.setCallback(callback)

    BackgroundExecutor.execute {
        RecallDialogHelper.instance.recallByPackage(this, pkg, scene, dialogType)
    }
}


/**
 * 召回服务卡中心（Activity），弹窗样式默认为dialog_normal
 */
@JvmOverloads
fun Activity.recallServiceCardCenter(callback: RecallCallback?, scene: String = "meta_recall_scene_type_normal",
                                    dialogType: String = "dialog_normal") {
    // For an Activity receiver, Kotlin picks this more specific extension over the Context one, so
    // activities default to "dialog_normal" instead of "dialog_activity".
    recallAppByPkg("com.hihonor.servicecenter", callback, scene, dialogType)
}



/**
 * 系统是否支持召回能力
 */
fun isSystemRecallReady(): Boolean {
    return RecallManager.instance.isSystemRecallReady()
}
