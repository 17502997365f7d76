/*
 * Holds the text, display styles, grouping strategy, anchorless settings, template type, picture
 * data and an untyped resource of a push message. Every property is nullable, but none has a
 * default, so each must be passed when constructing. equals, hashCode and toString are written by
 * hand over all eleven properties, so instances compare by value.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 消息内容
 *
 * @param messageTitle 推送消息标题
 * @param messageContent 推送消息内容
 * @param notifyStyles 消息样式
 * @param groupStrategy 推送消息归组策略
 * @param anchorlessSwitch anchorless开关
 * @param anchorlessInfo anchorless信息
 * @param templateType 模板类型
 * @param basePicture 推送基准图
 * @param resource 资源
 */
@JsonClass(generateAdapter = true)
public class TemplateContent(
    @param:Json(name = "messageTitle") public val messageTitle: String?,
    @param:Json(name = "messageContent") public val messageContent: String?,
    @param:Json(name = "notifyStyles") public val notifyStyles: List<String>?,
    @param:Json(name = "groupStrategy") public val groupStrategy: GroupStrategy?,
    @param:Json(name = "anchorlessSwitch") public val anchorlessSwitch: String?,
    @param:Json(name = "anchorlessInfo") public val anchorlessInfo: AnchorlessInfo?,
    @param:Json(name = "templateType") public val templateType: String?,
    @param:Json(name = "basePicture") public val basePicture: String?,
    @param:Json(name = "basePictureUri") public val basePictureUri: String?,
    @param:Json(name = "pcdn") public val pcdn: Pcdn?,
    @param:Json(name = "resource") public var resource: Any?,
) {
    /**
     * notifyStyles is compared with the list's own equals, which is element by element for
     * standard lists. groupStrategy, anchorlessInfo, pcdn and resource rely on their own equals,
     * so value equality here holds only as far as theirs does.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemplateContent) return false

        if (messageTitle != other.messageTitle) return false
        if (messageContent != other.messageContent) return false
        if (notifyStyles != other.notifyStyles) return false
        if (groupStrategy != other.groupStrategy) return false
        if (anchorlessSwitch != other.anchorlessSwitch) return false
        if (anchorlessInfo != other.anchorlessInfo) return false
        if (templateType != other.templateType) return false
        if (basePicture != other.basePicture) return false
        if (basePictureUri != other.basePictureUri) return false
        if (pcdn != other.pcdn) return false
        if (resource != other.resource) return false

        return true
    }

    /**
     * resource is a var and feeds this hash. Reassigning it changes the hash of an instance
     * already stored in a HashSet or used as a HashMap key, and lookups for that instance then
     * miss it. A null property adds 0 before the next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = messageTitle?.hashCode() ?: 0
        result = 31 * result + (messageContent?.hashCode() ?: 0)
        result = 31 * result + (notifyStyles?.hashCode() ?: 0)
        result = 31 * result + (groupStrategy?.hashCode() ?: 0)
        result = 31 * result + (anchorlessSwitch?.hashCode() ?: 0)
        result = 31 * result + (anchorlessInfo?.hashCode() ?: 0)
        result = 31 * result + (templateType?.hashCode() ?: 0)
        result = 31 * result + (basePicture?.hashCode() ?: 0)
        result = 31 * result + (basePictureUri?.hashCode() ?: 0)
        result = 31 * result + (pcdn?.hashCode() ?: 0)
        result = 31 * result + (resource?.hashCode() ?: 0)
        return result
    }

    /**
     * Nested values print through their own toString, so the text shown for resource depends on
     * whatever object it holds.
     */
    override fun toString(): String =
        "TemplateContent(messageTitle=$messageTitle, messageContent=$messageContent, notifyStyles=$notifyStyles, groupStrategy=$groupStrategy, anchorlessSwitch=$anchorlessSwitch, anchorlessInfo=$anchorlessInfo, templateType=$templateType, basePicture=$basePicture, basePictureUri=$basePictureUri, pcdn=$pcdn, resource=$resource)"
}
