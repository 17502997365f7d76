package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.hihonor.servicecore.recall.callback.RecallCallback
import com.hihonor.servicecore.recall.recallServiceCardCenter

/**
 * App recall (restoring a removed preinstalled app from its archive) for the board's entries: an
 * entry that leads to the service card center opens it when it is installed and recalls it
 * otherwise, telling the entry each step as (entry, step, code); the statics find, show and
 * restore a recallable app's archive.
 */
class RecallUtils {

    /** Whether the service card center is installed (so the entry may open it). */
    fun isSystemRecall(): Boolean =
        ApkPackageHelper.isPackageInstalled(AppContext.getGlobalContext(), SERVICE_CENTER)

    fun isEnabled(): Boolean = isSystemRecall()

    fun isUseHiBoard(): Boolean = isSystemRecall()

    fun hasAuthorized(): Boolean = isSystemRecall()

    /**
     * Recalls the service card center from the entry [inletType]; [onStep] hears the alert (step
     * 1), the dialog button (2, with the button's position), the recall result (3, with its code)
     * and the start of the app (4, with its code).
     */
    fun recall(inletType: Int, onStep: (Int, Int, Int?) -> Unit) {
        AppContext.getGlobalContext().recallServiceCardCenter(object : RecallCallback {
            override fun onAlertDialog() = onStep(inletType, STEP_ALERT, null)

            override fun onDialogClick(position: String) = onStep(inletType, STEP_DIALOG_CLICK, position.toIntOrNull())

            override fun onRecall(resultCode: Int, reason: String?) = onStep(inletType, STEP_RECALL, resultCode)

            override fun onStartApp(resultCode: Int, reason: String?) = onStep(inletType, STEP_START_APP, resultCode)
        })
    }

    fun requestRecall(inletType: Int, onStep: (Int, Int, Int?) -> Unit) = recall(inletType, onStep)

    fun requestHiBoardToListenParams(inletType: Int, onStep: (Int, Int, Int?) -> Unit) = recall(inletType, onStep)

    fun requestAuthorization(inletType: Int, onStep: (Int, Int, Int?) -> Unit) = recall(inletType, onStep)

    companion object {
        private const val SERVICE_CENTER = "com.hihonor.servicecenter"
        private const val STEP_ALERT = 1
        private const val STEP_DIALOG_CLICK = 2
        private const val STEP_RECALL = 3
        private const val STEP_START_APP = 4

        /** The archive a removed app can be restored from, null when the app has none. */
        @JvmStatic
        fun getRecallAppPath(context: Context, packageName: String): String? =
            ApkPackageHelper.findInstalledPathByPackage(context, packageName)

        /** Whether the app is removed and can be restored from its archive. */
        @JvmStatic
        fun isRecallApp(context: Context, packageName: String): Boolean =
            !isPackageInstalled(context, packageName) && getRecallAppPath(context, packageName) != null

        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String?): Boolean =
            ApkPackageHelper.isPackageInstalled(context, packageName)

        @JvmStatic
        fun getAppLabel(context: Context, apkPath: String): CharSequence? = ApkPackageHelper.getAppLabel(context, apkPath)

        @JvmStatic
        fun getAppIconBitmap(context: Context, apkPath: String): Bitmap? = ApkPackageHelper.getAppIconBitmap(context, apkPath)

        /** The icon as a drawable of the screen's density. */
        @JvmStatic
        fun getOptimizedIcon(resources: Resources, bitmap: Bitmap?): Drawable? = bitmap?.let { BitmapDrawable(resources, it) }

        /** Restores the app from its archive; true when it was installed. */
        @JvmStatic
        fun scanApk(apkPath: String): Boolean = ApkPackageHelper.scanInstallApk(apkPath)
    }
}
