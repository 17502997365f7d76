/*
 * Holds the exposure-tracking state of one recommended app entry in a folder: visible percentage,
 * start time, accumulated time, position, folder name, id and unique key, and the bound data list.
 * Other code reads and writes these fields through the FolderExposureData interface. getFolderKey
 * adds nothing and returns the interface's default key.
 */
package com.hihonor.magiclibrary.home.presentation.ui.recommend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource
import unnamed.FolderExposureData

class FolderRecommendAppView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), FolderExposureData {

    override var exposurePercent: Int = 0
    override var exposureStartTime: Long = 0L
    override var exposureTime = 0L
    override var position = -1
    override var folderName: String? = null
    override var folderId: Int? = null
    override var data: List<Any> = emptyList()

    /**
     * Two entries count as the same only when both first data elements are AppResource with equal
     * package names; an empty list or a non-AppResource first element gives false.
     */
    override fun isSameFolder(folderData: FolderExposureData): Boolean {
        val viewAppResource = folderData.data.getOrNull(0)
        val thisViewAppResource = data.getOrNull(0)
        val isSame = thisViewAppResource is AppResource &&
                viewAppResource is AppResource &&
                thisViewAppResource.packageName() ==
                viewAppResource.packageName()

        Logger.d(
            "FolderRecommendAppView",
            "isSame=$isSame " + "viewAppResource=$viewAppResource " + "thisViewAppResource=$thisViewAppResource"
        )
        return isSame
    }

    override fun getFolderKey(): String {
        return super.getFolderKey()
    }

    override var folderUnique: String? = null
}
