/*
 * Holds exposure-tracking data for one app shown in a folder, through the ExposureData2 contract.
 * Assigning appResource remembers the old value and raises isUpdateApp whenever AppResourceUtil
 * says the old and new resources differ. isUpdateApp works as a one-shot flag: reading it returns
 * the stored value and clears it, so only the first reader after a change sees true. isSameApp
 * compares two views only when both hold AppResource2 values.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.AppResourceUtil
import unnamed.ExposureData2

class FolderAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), ExposureData2 {

    override var exposureStartTime: Long = 0

    override var exposureTime: Long = 0

    override var exposurePercent: Int = 0

    override var direction: Int? = null

    /**
     * Previous appResource, returned by getLastAppResourceInfo; it is still null after the first
     * assignment.
     */
    private var lastAppResource: Any? = null
    override var appResource: Any? = null
        set(value) {
            // Captured before field is overwritten; swapping these steps would compare the new
            // value with itself.
            lastAppResource = field
            // Assigning the same resource again sets the flag to false, wiping any unread true.
            isUpdateApp = !AppResourceUtil.isSameResource(lastAppResource, value)
            field = value
        }

    override var appName: String? = null


    override var position: Int? = null

    override var folderName: String? = null

    override var folderId: Int? = null

    override var folderPosition: Int? = null

    override var folderAppCount: Int = 0

    override fun getLastAppResourceInfo(): Any? {
        return lastAppResource
    }

    override fun isSameApp(viewData: ExposureData2): Boolean {
        var isSameApp = false
        val viewResource = viewData.appResource
        val appResource = appResource
        // If either side is not an AppResource2, including null, the result stays false.
        if (appResource is AppResource2 && viewResource is AppResource2) {
            isSameApp = (appResource.isSameAs(viewResource))
            if (!isSameApp) {
                Logger.d(
                    "FolderAppView isSameApp ret=false; this=[" + appResource.getIntentAction() + ", " +
                            appResource.packageName() + "], view=[" + viewResource.getIntentAction() + ", " + viewResource.packageName() + "]"
                )
            }
        }

        return isSameApp
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Keeps accessibility services from treating this cell as a node of its own.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun applyPadding(padding: Int, padding1: Int, padding2: Int,padding3: Int) {
        // Arguments map in order to left, top, right and bottom.
        setPadding(padding, padding1, padding2,padding3)
    }

    // Reading the flag clears it.
    override var isUpdateApp: Boolean = false
        get() {
            Logger.d("FolderAppView get isUpdateApp folder=$folderName appName=$appName field=$field")
            // Example: the setter stores true; the first get returns true, and every later get
            // returns false until the next set.
            val value = field
            field = false
            return value
        }
        set(value) {
            Logger.d("FolderAppView set isUpdateApp folder=$folderName appName=$appName field=$field, value=$value")
            field = value
        }

}
