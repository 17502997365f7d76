package com.hihonor.feed.ui.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger

/**
 * progress dialog activity
 *
 */
open class ProgressDialogActivity : ComponentActivity() {

    /**
     * on create
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        Logger.d("onCreate ${this::class.java.simpleName}")
        val lp = window.attributes
        lp.run {
            // Any failure here, including errors, is only logged, and creation continues with the
            // attributes as they are.
            try {
                // Cutout mode is applied only from P on. The window then draws into the
                // short-edge cutout area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    this.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                FrameworkUtils.setDisplaySideMode(window.attributes, 1)
            } catch (e: Throwable) {
                Logger.e("onCreate error:$e")
            }
        }

        // Reassigning the attributes applies the edited values to the window.
        window.attributes = lp
        val intent: Intent = intent
        handleIntent(intent)
    }


    /**
     * hook method for [onCreate]
     * @param intent Intent
     */
    open fun handleIntent(intent: Intent) {
        // By default shouldInterceptIntent is false, so this activity finishes at once. Subclasses
        // must return true to stay open.
        if (!shouldInterceptIntent(intent)) {
            finish()
        }
    }

    /**
     * hook method for [handleIntent]
     * @param intent Intent
     * @return Boolean
     */
    open fun shouldInterceptIntent(intent: Intent): Boolean {
        return false
    }

}
