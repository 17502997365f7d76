/*
 * Moshi adapter for AdFillStrategyBean, whose one field has a default value. fromJson records in a
 * bitmask whether the key was read; if it was, the primary constructor is called directly,
 * otherwise a cached reflective lookup of the Kotlin default-arguments constructor lets the
 * declared default apply.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdFillStrategyBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AdFillStrategyBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resourceLibClassifyFoldersAdFillStrategy")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "resourceLibClassifyFoldersAdFillStrategy")

    @Volatile
    private var constructorRef: Constructor<AdFillStrategyBean>? = null

    override fun fromJson(reader: JsonReader): AdFillStrategyBean {
        var resourceLibClassifyFoldersAdFillStrategy: Int? = null

        // Bit 0 stands for the defaulted parameter; -1 means every bit is still set, so nothing
        // has been supplied yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when(index) {
                0  -> {
                    resourceLibClassifyFoldersAdFillStrategy = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 gives -1 and -2 = -2, marking the field as present even when
                    // its JSON value is null.
                    mask0 = mask0 and -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return AdFillStrategyBean(resourceLibClassifyFoldersAdFillStrategy)
        } else {
            // Looked up once and stored in the volatile field so later calls skip reflection; the
            // extra int and marker parameters belong to the synthetic constructor Kotlin emits for
            // default arguments.
            val localConstructor: Constructor<AdFillStrategyBean> = this.constructorRef ?:
                AdFillStrategyBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(resourceLibClassifyFoldersAdFillStrategy, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdFillStrategyBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceLibClassifyFoldersAdFillStrategy")
        nullableIntAdapter.toJson(writer, value.resourceLibClassifyFoldersAdFillStrategy)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdFillStrategyBean").append(')')
    }
}
