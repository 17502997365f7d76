/*
 * Describes a link target by its type and group code, plus optional parameter blocks for H5,
 * native, quick-app and SDK targets and an extension block, and supports Java serialization. Every
 * constructor parameter is nullable but has no default, so each one must be passed explicitly.
 * Equality and hashing cover all seven fields.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ExtParam
import com.hihonor.intelligent.base.data.uniformmodel.nodes.H5Param
import java.io.Serializable

@JsonClass(generateAdapter = true)
public class MaterialLink(
    @Json(name = "h5Param")
    public val h5Param: H5Param?,

    @Json(name = "nativeParam")
    public val nativeParam: NativeParam?,

    @Json(name = "quickAppParam")
    public val quickAppParam: QuickAppParam?,

    @Json(name = "sdkParam")
    public val sdkParam: SdkParam?,

    @Json(name = "linkType")
    public val linkType: String?,

    @Json(name = "linkGroupCode")
    public val linkGroupCode: String?,

    @Json(name = "extParam")
    public val extParam: ExtParam?,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialLink) return false

        // Each comparison uses the field type's own equals, so nested parameter objects compare by
        // value only if their types define it.
        if (h5Param != other.h5Param) return false
        if (nativeParam != other.nativeParam) return false
        if (quickAppParam != other.quickAppParam) return false
        if (sdkParam != other.sdkParam) return false
        if (linkType != other.linkType) return false
        if (linkGroupCode != other.linkGroupCode) return false
        if (extParam != other.extParam) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through the nullable extension, and each step multiplies the
        // running result by 31 before adding the next field's hash.
        var result = h5Param.hashCode()
        result = 31 * result + nativeParam.hashCode()
        result = 31 * result + quickAppParam.hashCode()
        result = 31 * result + sdkParam.hashCode()
        result = 31 * result + linkType.hashCode()
        result = 31 * result + linkGroupCode.hashCode()
        result = 31 * result + extParam.hashCode()
        return result
    }

    override fun toString(): String {
        return "MaterialLink(h5Param=$h5Param, nativeParam=$nativeParam, quickAppParam=$quickAppParam, sdkParam=$sdkParam, linkType=$linkType, linkGroupCode=$linkGroupCode, extParam=$extParam)"
    }
}
