/*
 * Converts AMSSignInfoBean to and from a JSON object with the keys agrType, branchId and isAgree.
 * fromJson gathers each field into a nullable local while scanning keys in any order, then builds
 * the bean after endObject, failing if either integer was never seen. toJson writes all three keys
 * in declaration order, using one shared Int adapter and one nullable Boolean adapter.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AMSSignInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AMSSignInfoBean>() {

    private val options = JsonReader.Options.of("agrType", "branchId", "isAgree")

    // Shared by both int properties (agrType and branchId)
    private val intAdapter = moshi.adapter<Int>(
        Int::class.java, emptySet(), "agrType"
    )

    /**
     * The boxed Boolean type lets a JSON null for isAgree pass through as null.
     */
    private val isAgreeAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet(), "isAgree"
    )

    override fun fromJson(reader: JsonReader): AMSSignInfoBean {
        // A null here means the key has not been seen yet; both the checks below and the elvis
        // throws in the constructor call rely on that.
        var agrType: Int? = null
        var branchId: Int? = null
        var isAgree: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    agrType = intAdapter.fromJson(reader)
                    // An explicit null, as in "agrType": null, is rejected at once, before the
                    // rest of the object is read.
                    if (agrType == null) {
                        throw Util.unexpectedNull(
                            "agrType", "agrType", reader
                        )
                    }
                }

                1 -> {
                    branchId = intAdapter.fromJson(reader)
                    if (branchId == null) {
                        throw Util.unexpectedNull(
                            "branchId", "branchId", reader
                        )
                    }
                }

                2 -> {
                    isAgree = isAgreeAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing required key is reported only here, after the whole object is read; for
        // {"agrType":3}, branchId is missing and the build throws.
        var result = AMSSignInfoBean(
            agrType = agrType ?: throw Util.missingProperty("agrType", "agrType", reader),
            branchId = branchId ?: throw Util.missingProperty("branchId", "branchId", reader),
            isAgree = isAgree
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AMSSignInfoBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agrType")
        value_.agrType.let { value -> intAdapter.toJson(writer, value) }
        writer.name("branchId")
        value_.branchId.let { value -> intAdapter.toJson(writer, value) }
        writer.name("isAgree")
        value_.isAgree.let { value -> isAgreeAdapter.toJson(writer, value) }
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AMSSignInfoBean)"
    }
}
