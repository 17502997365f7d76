/*
 * Hosts the shared workspace container in a full-screen activity without a title bar. On create it
 * detaches the container from wherever it sits and makes it the content view. It also listens for
 * the home key and for back presses. Both the home key, handled in showBoard, and back ask the
 * WorkSpaceManager to close its overlay. When this activity is not resumed but the service
 * locator's lifecycle owner is, a home press relaunches the activity in a new task instead.
 * onDestroy clears the container's parent and unregisters the receiver.
 */
package com.hihonor.intelligent.feature.workspace.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

import unnamed.FrameworkWrapper
import unnamed.IntelligentServiceLocator

class HiBoardActivity : FragmentActivity() {
    companion object {
        private const val LOG_TAG = "HiBoardActivity"
    }


    /**
     * Registered enabled, so a back press never reaches the default handling. It only asks the
     * shared manager to close its overlay, with the same 400 argument that showBoard uses.
     */
    class HomeBackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Logger.i(LOG_TAG, "handleOnBackPressed")
            IntelligentServiceLocator.instance.workSpaceManager?.let {
                it.closeOverlay(400)
            }
        }
    }


    /**
     * Set true in onResume and false in onPause. showBoard reads it to choose between closing the
     * overlay and relaunching.
     */
    private var isResumed = false


    private val homeKeyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val reasonExtra = "reason"
        private val homeKeyReason = "homekey"
        // Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey". A missing extra
        // becomes "" and is ignored.
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                val reason = intent.getStringExtra(reasonExtra) ?: ""
                val isHomeKeyReason = reason == homeKeyReason
                Logger.d(LOG_TAG, " homeReceiver  onReceive reason=$reason")
                if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && isHomeKeyReason) {
                    showBoard()
                }
            } catch (e: Exception) {
                Logger.e(LOG_TAG, "onReceive error")
            }
        }
    }

    /**
     * When this activity is resumed, it closes the overlay. Otherwise, if the locator's lifecycle
     * owner is RESUMED, it restarts this activity in a new task, tagged with from=fromHiboardTag.
     * In every other state it does nothing.
     */
    fun showBoard() {
        if (isResumed) {
            IntelligentServiceLocator.instance.workSpaceManager?.closeOverlay(400)
        } else if (IntelligentServiceLocator.instance.lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            Logger.d(LOG_TAG, "startSelf")
            val intent = Intent(this, HiBoardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("from", "fromHiboardTag")
            startActivitySafely(this, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(LOG_TAG, "onCreate")
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        BarUtils.updateStatusBar(this, true)

        // A failure here is logged and creation continues with default window settings.
        try {
            window.attributes.apply {
                // Applied only on API 28 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                FrameworkWrapper.setDisplaySideMode(this, 1)
                // Inside apply, this is the edited LayoutParams. Passing them back applies the
                // cutout and side-mode changes to the window.
                window.setAttributes(this)
            }
        } catch (e: Throwable) {
            Logger.e(LOG_TAG, e)
        }

        // A View can have only one parent, so the shared container is detached first (from the
        // launcher overlay's window by the manager, else from its parent view), or setContentView
        // would throw.
        IntelligentServiceLocator.instance.workSpaceManager?.run {
            (this as? WorkSpaceManager)?.removeWorkSpaceView()
            getWorkSpaceContainer()?.run {
                (parent as? ViewGroup)?.removeView(this)
                setContentView(this)
            }
        }
        registerHomeReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        onBackPressedDispatcher.addCallback(HomeBackCallback())

    }

    /**
     * Clears the container's parent, not the container itself. This detaches the shared container
     * so it can be attached elsewhere later.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.i(LOG_TAG, "onDestroy")
        //强制删除容器的所有View
        IntelligentServiceLocator.instance.workSpaceManager?.run {
            (getWorkSpaceContainer()?.parent as? ViewGroup)?.removeAllViews()
        }
        try {
            // Failure, for example when the receiver was never registered, is only logged.
            unregisterReceiver(homeKeyReceiver)
        } catch (e: Exception) {
            Logger.e(LOG_TAG, "unregisterReceiver homeKeyReceiver failure")
        }
    }


    override fun onPause() {
        Logger.i(LOG_TAG, "onPause")
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        Logger.i(LOG_TAG, "onResume")
        super.onResume()
        isResumed = true
    }

    override fun onStop() {
        super.onStop()
        Logger.i(LOG_TAG, "onStop")
    }

    /**
     * On API 34 and above, the overload taking a flags value is used, with 2 passed. Earlier
     * versions use the two-argument overload.
     */
    fun registerHomeReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) registerReceiver(
            receiver,
            filter,
            2
        ) else registerReceiver(receiver, filter)
    }
}
