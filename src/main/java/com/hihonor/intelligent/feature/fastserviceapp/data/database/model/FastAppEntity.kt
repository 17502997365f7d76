package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * 闪应用实体类
 *
 */
@Entity(tableName = "fast_apps")
@JsonClass(generateAdapter = true)
public data class FastAppEntity(
    /**
     * FastApp的唯一标识
     */
    @PrimaryKey
    public val serviceId: String,

    /**
     * 图标short url
     */
    public val picIconSmallUrl: String?,

    /**
     * 角标
     */
    public val cornerMarkUrl: String?,

    /**
     * FastApp 名称
     */
    public val serviceName: String?,

    /**
     * 分类id
     */
    public val categoryId: String,

    /**
     * 品牌名
     */
    public val brandName: String?,

    /**
     * algoTraceId
     */
    public val algoTraceId: String?,

    /**
     * algoId
     */
    public val algoId: String?,

    /**
     * 简介信息
     */
    public val brief: String?,

    public val adaptUserType: String?,

    /**
     * 上下架状态
     */
    public val pState: String?,

    /**
     * 应用点击跳转支持的type
     */
    public val actionlist: String?,
)
