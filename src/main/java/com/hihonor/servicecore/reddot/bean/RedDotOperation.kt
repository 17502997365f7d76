/*
 * Carries one red-dot operation entry as decoded from JSON, with each property bound to the JSON
 * key named in its annotation. Every property is nullable, so a key that is missing or null leaves
 * that property empty rather than failing the parse.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated Moshi adapter honours constructor defaults. So when the usePresetSlogan key is
 * absent it stays true, but an explicit JSON null still yields null.
 */
@JsonClass(generateAdapter = true)
data class RedDotOperation (
    @Json( name ="noticeType")val noticeType: String?,
    @Json( name ="text")val text: String?,
    @Json( name ="deeplink")val deeplink: String?,
    @Json( name ="maxExpoCnt")val maxExpoCnt: String?,

    @Json( name ="backgroudImg")val backgroudImg:FloatingWindowBackgroudImg?,
    @Json( name ="floatType")val floatType: String?,
    @Json( name ="topTabPicJumpCount")val topTabPicJumpCount: Int?,
    @Json( name ="topTabUnderText")val topTabUnderText: String?,
    @Json( name ="topTabPic")val topTabPic: AtmosphereActivity?,
    @Json( name ="topTabAtmosphPicPad")val topTabAtmosphPicPad: AtmosphereActivity?,
    @Json( name ="topTabAtmosphPicPhone")val topTabAtmosphPicPhone: AtmosphereActivity?,
    @Json( name ="dynamicImgFreq")val dynamicImgFreq: String?,

    @Json( name ="exposureFrequency")val exposureFrequency: ExposureFrequency?,
    //弹窗图标
    @Json( name ="popImg")val popImg: PopImg?,
    @Json( name ="popShowTime")val popShowTime: PopShowTime?,
    @Json( name ="style")val style: String?,
    @Json( name ="triggerImg")val triggerImg: TriggerImg?,
    //自定义图标
    @Json( name ="customImg")val customImg: CommonImg?,
    @Json( name ="showTime")val showTime: Int?,
    @Json( name ="slogan")val slogan: CommonImg?,
    @Json( name ="usePresetSlogan")val usePresetSlogan:  Boolean? = true
)
