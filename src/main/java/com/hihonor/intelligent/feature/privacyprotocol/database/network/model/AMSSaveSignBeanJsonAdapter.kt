/*
 * Reads and writes AMSSaveSignBean as a JSON object whose only recognised key, agrInfos, holds an
 * array of AMSSignInfoBean objects. The list adapter comes from the shared Moshi instance, which
 * also supplies the adapter for each element.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AMSSaveSignBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AMSSaveSignBean>() {

    private val options = JsonReader.Options.of("agrInfos")

    /**
     * The property name signInfo differs from the JSON key agrInfos; only the key is used when
     * reading or writing.
     */
    private val signInfosAdapter = moshi.adapter<List<AMSSignInfoBean>?>(
        Types.newParameterizedType(List::class.java, AMSSignInfoBean::class.java), emptySet(), "signInfo"
    )

    override fun fromJson(reader: JsonReader): AMSSaveSignBean {
        var signInfos: List<AMSSignInfoBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An absent or null value leaves signInfos null, which the bean accepts, so no
                    // error is raised here.
                    signInfos = signInfosAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = AMSSaveSignBean(signInfo = signInfos)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AMSSaveSignBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agrInfos")
        value_.signInfo.let { value -> signInfosAdapter.toJson(writer, value) }
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AMSSaveSignBean)"
    }
}
