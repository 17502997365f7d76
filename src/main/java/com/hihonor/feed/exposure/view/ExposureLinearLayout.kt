/*
 * LinearLayout variant of the exposure target, storing the ratio, direction, timing, position and
 * type fields a tracker updates. It serves bindData as the item object and allowUpdateData as the
 * item data, and unlike the constraint and frame variants it is final.
 */
package com.hihonor.feed.exposure.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.ExposureTarget

/**
 * 可曝光的LinearLayout实现类，需要曝光的LinearLayout建议继承自该类
 */
class ExposureLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ExposureTarget {

    var bindData:Any? = null

    /**
     * Read only through itemData.
     */
    var allowUpdateData: Any? = null

    /**
     * 当前view的曝光标记
     */
    @get:JvmName("exposureTagValue")
    val exposureTag: String
        get() = getExposureTag()


    /**
     * 设置曝光的部分，显示超过会计入曝光
     */
    @get:JvmName("exposurePercentValue")
    var exposurePercent: Int? = null

    /**
     * The JvmName on exposurePercent's getter keeps it from colliding with this override on the
     * JVM.
     */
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

    /**
     * 当前view的类型标识
     */
    @get:JvmName("itemTypeValue")
    var itemType: String? = null

    override fun getItemType(): String? = itemType

    /**
     * 当前view的位置
     */
    override var position: Int = 0

    override fun getItemObject() = bindData

    override val itemData: Any?
        get() = allowUpdateData

    fun getExposureBindData(): Any?{
        return bindData
    }

    fun setExposureBindData(data:Any?){
        // Copies the exposure tag onto the view tag before storing the data.
        tag = exposureTag
        bindData = data
    }
}
