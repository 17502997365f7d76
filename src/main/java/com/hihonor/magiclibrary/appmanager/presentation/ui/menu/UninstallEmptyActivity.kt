/*
 * Title-less activity that hosts the system uninstall flow for one package. onCreate reads the
 * package, user and app-name extras set by UninstallCommand, launches ACTION_UNINSTALL_PACKAGE for
 * a result and sets the shared unInstallDialogShowing flag. onActivityResult notifies the static
 * listener and invalidates the package on success, shows a toast on failure, and then finishes;
 * onDestroy clears the flag. The listener lives in the companion object, so it is shared by all
 * instances and must be set through setCommandCallback before the activity starts.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.UserHandle
import android.view.Window
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

import androidx.activity.ComponentActivity

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivityForResultSafely

import unnamed.AndroidUtil3
import unnamed.MLFrameworkUtils
import unnamed.SlideOutInvalidationManager
import unnamed.ThreadUtils3
import unnamed.ToastHelper

/**
 * 以空Activity的形式走跳转卸载逻辑。
 *
 */
class UninstallEmptyActivity : ComponentActivity() {
    /**
     * Kept from the launch intent so the result handler can report which package and user were
     * uninstalled.
     */
    private var packageName: String? = null
    private var user: UserHandle? = null
    private var appName: String? = null
    override fun finish() {
        super.finish()
        Logger.d(TAG, "finish")
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i(
            TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:"
                    + resultCode
        )
        // Results for other request codes are ignored and do not finish the activity.
        if (requestCode == REQUEST_CODE_UNINSTALL) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Logger.d(
                        TAG,
                        "onActivityResult Uninstall succeeded, " + packageName + " " + user
                    )
                    // 卸载成功时，通过回调发送卸载成功消息
                    sCommandCallback?.onDropAction(
                        1,
                        4
                    )
                    //卸载完成之后，使用toast提示用户卸载完成
                    val doneStr: String = getString(R.string.magic_library_uninstall_done_app, appName)
                    ToastHelper.showToast(this, doneStr)
                    // The package is invalidated for the user id derived from the stored user
                    // handle, with 2 passed through unchanged.
                    packageName?.let {
                        SlideOutInvalidationManager.getInstance().invalidatePackage(
                            it,
                            MLFrameworkUtils.getUserIdByUserHandle(user),
                            2
                        )
                    }
                }

                // A cancel only logs; it shows no toast and calls no listener before the finish
                // below.
                Activity.RESULT_CANCELED -> {
                    Logger.d(TAG, "onActivityResult Uninstall canceled")
                }

                else -> {
                    Logger.d(TAG, "onActivityResult Uninstall Failed")
                    //卸载失败，toast提示用户
                    val failStr =
                        getString(R.string.magic_library_uninstall_failed_app, appName)
                    ToastHelper.showToast(this, failStr)
                }
            }
            // Each handled uninstall result ends here, so the empty activity closes once the
            // system uninstall screen returns.
            finishDelayed()
        }
    }

    /**
     * 满足条件时延迟100ms再finish，否则直接finish
     */
    private fun finishDelayed() {
        // When isMagicApiBelow38 is true, finishing is scheduled 100 ms later on ThreadUtils3;
        // otherwise the activity finishes immediately.
        if (AndroidUtil3.isMagicApiBelow38()) {
            Logger.d(TAG, "delay 100ms finish")
            ThreadUtils3.launch(100) {
                finish()
            }
        } else {
            Logger.d(TAG, "to finish")
            finish()
        }
    }

    @SuppressLint("ChromeOsOnConfigurationChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(TAG, "onConfigurationChanged")
    }

    @Suppress("DEPRECATION")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content is added, so it comes ahead of
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "onCreate")
        BarUtils.updateStatusBar(this,true)
        //适配挖空区域
        val attrs = window.attributes
        try {
            // API level大于等于28
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Short-edges mode lets the window extend into the display cutout and exists only
                // from API 28.
                attrs.layoutInDisplayCutoutMode =
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            HnFrameworkUtils.setDisplaySideMode(
                window.attributes,
                1
            )
        } catch (t: Throwable) {
            // Failures in the cutout setup are logged, and the uninstall launch still proceeds.
            Logger.e(TAG, t)
        }
        // Reassigning the attributes applies the changed cutout mode to the window.
        window.attributes = attrs
        try {
            packageName = intent.getStringExtra("extra_package_name")
            // Without a package there is nothing to uninstall, so the activity finishes at once.
            if (packageName == null) {
                Logger.i(TAG, "onCreate UninstallCommand appName is null")
                finish()
                return
            }
            user = intent.getParcelableExtra("extra_user")
            appName = intent.getStringExtra("extra_app_name")
            Logger.i(
                TAG,"onCreate UninstallCommand appName:"+appName
                        + ", PackageName:" + packageName + ", user:" + user
            )
            val uninstallIntent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
            uninstallIntent.data = Uri.parse("package:$packageName")
            // EXTRA_RETURN_RESULT asks the uninstaller to return a result code, which
            // onActivityResult depends on.
            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
            uninstallIntent.putExtra(Intent.EXTRA_USER, user)
            startActivityForResultSafely(this,uninstallIntent,
                REQUEST_CODE_UNINSTALL
            )
        } catch (e: Exception) {
            Logger.e(TAG,"onCreate UninstallCommand doAction error: $e")
        }
        // The flag is also set after a failed launch, and it stays set until onDestroy clears it.
        AndroidUtil3.unInstallDialogShowing.set(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        AndroidUtil3.unInstallDialogShowing.set(false)
        Logger.d(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume")
    }

    companion object Companion {
        private const val TAG = "LOG_UninstallEmptyActivity"
        //卸载逻辑跳转卸载页
        private const val REQUEST_CODE_UNINSTALL = 122
        /**
         * DropActionCommand的callback，发给UninstallEmptyActivity使用
         */
        private var sCommandCallback: DropActionCommand.DropActionListener? = null

        /**
         * 设置UninstallEmptyActivity的DropActionListener
         * @param callback
         */
        fun setCommandCallback(callback: DropActionCommand.DropActionListener?) {
            // Replaces any previous listener, and passing null clears it.
            sCommandCallback = callback
        }
    }



}
