/*
 * Converts DataSourceBean to and from a JSON object with the members icon and integritySign. It
 * uses an IconBean adapter and a nullable String adapter, both resolved once in the constructor.
 * fromJson copies onto a fresh bean only the members present in the input, while toJson writes
 * both names every time.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier", "PropertyName", "RedundantModalityModifier",
    "unused", "MemberVisibilityCanBePrivate")
public class DataSourceBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DataSourceBean>() {
    /**
     * Index 0 selects icon and index 1 selects integritySign in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "integritySign")

    private val nullableIconBeanAdapter: JsonAdapter<IconBean?> =
        moshi.adapter(IconBean::class.java, emptySet(), "icon")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "integritySign")

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DataSourceBean").append(')')
    }

    public override fun fromJson(reader: JsonReader): DataSourceBean {
        // A JSON null also sets the flag, so it replaces the bean's default, while a missing key
        // leaves that default in place; a repeated key keeps its later value.
        var icon_IsSet: Boolean = false
        var integritySign_IsSet: Boolean = false
        var icon: IconBean? = null
        var integritySign: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    icon = nullableIconBeanAdapter.fromJson(reader)
                    icon_IsSet = true
                }
                1 -> {
                    integritySign = nullableStringAdapter.fromJson(reader)
                    integritySign_IsSet = true
                }
                -1 -> {
                    // Unknown names come back as -1 and are not consumed, so the name and its
                    // value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DataSourceBean().apply {
            if (icon_IsSet) {
                this.icon = icon
            }
            if (integritySign_IsSet) {
                this.integritySign = integritySign
            }
        }
    }

    public override fun toJson(writer: JsonWriter, bean: DataSourceBean?) {
        // A null bean is rejected here; writing null needs the adapter wrapped with nullSafe().
        if (bean === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableIconBeanAdapter.toJson(writer, bean.icon)
        writer.name("integritySign")
        nullableStringAdapter.toJson(writer, bean.integritySign)
        writer.endObject()
    }
}
