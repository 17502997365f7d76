/*
 * Carries exposure data for one suggested app in a folder, inside a FrameLayout. Assigning
 * appResource keeps the previous value and raises isUpdateApp when the resource changes. Reading
 * isUpdateApp returns the flag and clears it. isSameApp logs every comparison result, including
 * the default false.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.AppResourceUtil
import unnamed.ExposureData2

class FolderSuggestAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ExposureData2 {
    override var exposureStartTime: Long = 0

    override var exposureTime: Long = 0

    override var exposurePercent: Int = 0

    override var direction: Int? = null

    private var lastAppResource: Any? = null
    override var appResource: Any? = null
        set(value) {
            // Must run before field is replaced so that the comparison sees the old value.
            lastAppResource = field
            // Reassigning an equal resource clears any unread true.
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
        // A null resource or a non-AppResource2 value on either side yields false without
        // comparing.
        if (appResource is AppResource2 && viewResource is AppResource2) {
            isSameApp = (appResource.isSameAs(viewResource))
            Logger.d("FolderSuggestAppView isSameApp ret=$isSameApp;this=${appResource.getIntentAction()}, view=${viewResource.getIntentAction()}")
        }
        Logger.d("FolderSuggestAppView isSameApp result=$isSameApp")
        return isSameApp
    }

    // Reading the flag clears it.
    override var isUpdateApp: Boolean = false
        get() {
            Logger.d("FolderSuggestAppView get isUpdateApp folder=$folderName appName=$appName field=$field")
            val value = field
            // One-shot read: a second get returns false until the next change sets the flag again.
            field = false
            return value
        }
        set(value) {
            field = value
        }
}
