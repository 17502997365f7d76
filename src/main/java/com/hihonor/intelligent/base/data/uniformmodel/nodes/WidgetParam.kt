package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 搜索节点-手机服务节点(微件) 微件使用方需填入的字段
 */
@JsonClass(generateAdapter = true)
data class WidgetParam(

	/**
	 * 最低Android API级别
	 */
	@Json(name = "minAndroidApiLevel")
	val minAndroidApiLevel: String?,

	/**
	 * 宿主应用版本的最小版本
	 */
	@Json(name = "minVersion")
	val minVersion: String?,

	/**
	 * JSON文件中className
	 */
	@Json(name = "showClassName")
	val showClassName: String?,

	/**
	 * JSON文件中packageName
	 */
	@Json(name = "showPackageName")
	val showPackageName: String?,

	/**
	 * 宿主应用的versionCode
	 */
	@Json(name = "versionCode")
	val versionCode: String?
)
