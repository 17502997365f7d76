/*
 * Supplies a link URL, a package name and SDK parameters, all nullable.
 */
package unnamed

import com.hihonor.magiclibrary.utils.link.model.SDKParameters

interface LinkParams : BusinessLabel {
    
    fun getLinkUrl(): String?
    fun packageName(): String?
    public fun parameters(): SDKParameters?
}
