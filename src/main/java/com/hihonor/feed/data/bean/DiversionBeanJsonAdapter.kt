/*
 * Reads and writes DiversionBean with Moshi. Both properties are required and non-null, so no bit
 * mask or reflected constructor is needed. Instead, a key present with a null value fails at once,
 * and a key that is missing fails after the object ends.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused","UNCHECKED_CAST","ReplaceGetOrSet")
class DiversionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DiversionBean>() {
    /**
     * Index 0 is biz and index 1 is adUnitId; -1 means an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("biz", "adUnitId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "biz")

    /**
     * 21 + 13 + 1 characters give the capacity of 35.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DiversionBean").append(')')
    }

    override fun fromJson(reader: JsonReader): DiversionBean {
        var biz: String? = null
        var adUnitId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key throws unexpectedNull at once.
                0 -> biz = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("biz", "biz",
                    reader)
                1 -> adUnitId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adUnitId", "adUnitId",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key never seen leaves its local null, which throws missingProperty here.
        return  DiversionBean(
            biz = biz ?: throw Util.missingProperty("biz", "biz", reader),
            adUnitId = adUnitId ?: throw Util.missingProperty("adUnitId", "adUnitId", reader)
            )
    }

    override fun toJson(writer_: JsonWriter, bean: DiversionBean?) {
        // A null bean is rejected; nullSafe() is needed to write nulls.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer_.beginObject()
        writer_.name("biz")
        stringAdapter.toJson(writer_, bean.biz)

        writer_.name("adUnitId")
        stringAdapter.toJson(writer_, bean.adUnitId)

        writer_.endObject()
    }
}
