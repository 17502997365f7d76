/*
 * Collects the options for one resource request through a fluent Builder and exposes them to
 * ResourceLoader.loadResource. The built object keeps a reference to its Builder rather than
 * copying values, so every getter reads the builder's current fields, and setter calls made after
 * build() still show through. getSwitches turns the two personalization flags into SwitchData
 * entries.
 */
package com.hihonor.hos.api.operation

import android.os.Bundle

import com.hihonor.hos.api.global.HosConst
import com.hihonor.hos.api.operation.model.SwitchData
import com.hihonor.hos.utils.HosLog

class ResourceReqParam private constructor(private val builder: Builder) {

    /**
     * 获取城市编码
     */
    fun getCityCode(): String {
        return builder.cityCode
    }

    /**
     * 获取是否需要请求广告位云端位置
     */
    fun isRequestLocation(): Boolean {
        return builder.isRequestLocation
    }

    /**
     * 获取开关数据 -> 广告及推荐
     *
     * @return [List]<[SwitchData]>
     */
    fun getSwitches(): List<SwitchData> {
        // A new list is built on each call with exactly two entries, personalized then
        // recommend_service_v2, each set to the ON or OFF state of its flag; with the defaults
        // both are OFF.
        val switchDataList = ArrayList<SwitchData>()

        val personalizedAdSwitch = if (builder.isReqPersonalizedAd) {
            HosConst.Switch.ON.state
        } else {
            HosConst.Switch.OFF.state
        }

        SwitchData("personalized", personalizedAdSwitch).apply {
            switchDataList.add(this)
        }

        val recommendSwitch = if (builder.isReqPersonalizedRecommend) {
            HosConst.Switch.ON.state
        } else {
            HosConst.Switch.OFF.state
        }
        SwitchData("recommend_service_v2", recommendSwitch).apply {
            switchDataList.add(this)
        }

        // Only the count is logged, and it is always 2 here, not the switch values.
        HosLog.info("$TAG->getSwitches:%s", switchDataList.size)

        return switchDataList
    }

    /**
     * 获取功能编码
     */
    fun getAppFeatureCode(): String? {
        return builder.featureCode
    }

    /**
     * 获取扩展参数
     */
    fun getExtraData(): Bundle? {
        return builder.extra
    }

    class Builder {
        /**
         * These are the defaults when a setter is never called: an empty city code, all three
         * flags false, and no feature code or extra, which makes loadResource omit those two keys.
         */
        internal var cityCode: String = ""
        internal var isRequestLocation = false
        internal var isReqPersonalizedAd = false
        internal var isReqPersonalizedRecommend = false
        internal var featureCode: String? = null
        internal var extra: Bundle? = null

        /**
         * 将builder相关参数赋值给ResourceReqParam的相关字段
         */
        fun build(): ResourceReqParam {
            return ResourceReqParam(this)
        }

        /**
         * 设置指定区域城市标识
         */
        fun setCityCode(cityCode: String): Builder {
            this.cityCode = cityCode
            return this
        }

        /**
         * 设置是否需要请求广告位云端位置，默认false
         */
        fun setRequestLocation(requestLocation: Boolean): Builder {
            isRequestLocation = requestLocation
            return this
        }

        /**
         * 设置是否需要返回个性化广告
         */
        fun setPersonalizedAd(reqPersonalizedAd: Boolean): Builder {
            isReqPersonalizedAd = reqPersonalizedAd
            return this
        }

        /**
         * 设置是否需要获取个性化推荐的码位数据
         */
        fun setPersonalizedRecommend(reqPersonalizedRecommend: Boolean): Builder {
            isReqPersonalizedRecommend = reqPersonalizedRecommend
            return this
        }

        /**
         * 设置功能编码
         */
        fun setFeatureCode(code: String?): Builder {
            // Null is accepted and clears an earlier code, so the key is then left out of the
            // request.
            featureCode = code
            return this
        }

        /**
         * 设置扩展参数
         */
        fun setExtraData(extraData: Bundle?): Builder {
            extra = extraData
            return this
        }
    }

    companion object {
        const val TAG = "ResourceReqParam"
    }
}
