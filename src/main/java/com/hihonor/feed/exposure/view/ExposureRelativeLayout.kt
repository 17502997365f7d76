/*
 * RelativeLayout exposure target whose fields a tracker reads and writes. bindData and
 * allowUpdateData back getItemObject and itemData, and the class adds no layout or touch behaviour
 * of its own.
 */
package com.hihonor.feed.exposure.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.ExposureTarget

class ExposureRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ExposureTarget {

    /**
     * 当前view绑定的数据
     */
    var bindData:Any? = null

    /**
     * 当前view数据
     */
    var allowUpdateData: Any? = null


    /**
     * Computed on every read from getExposureTag; the JvmName keeps this getter apart from that
     * interface method on the JVM.
     */
    @get:JvmName("exposureTagValue")
    val exposureTag: String
        get() = getExposureTag()

    /**
     * 设置曝光的部分，显示超过会计入曝光
     */
    @get:JvmName("exposurePercentValue")
    var exposurePercent: Int? = null

    override fun getExposurePercent(): Int? = exposurePercent



    /**
     * 当前view可见比率
     */
    override var visiblePercent: Int = 0


    /**
     * 当前view的滑动方向
     */
    override var visibilityFromDirection: Int = 0


    /**
     * 曝光时间
     */
    override var exposureTime: Long = 0

    /**
     * 曝光开始时间
     */
    override var exposureStartTime: Long = 0

    @get:JvmName("itemTypeValue")
    var itemType: String? = null

    override fun getItemType(): String? = itemType
    override var position: Int = 0

    override fun getItemObject() = bindData

    override val itemData: Any?
        get() = allowUpdateData

    fun getExposureBindData(): Any?{
        return bindData
    }

    fun setExposureBindData(data:Any?){
        // Sets the view tag from the exposure tag, then stores the data served by getItemObject
        // and getExposureBindData.
        tag = exposureTag
        bindData = data
    }
}
