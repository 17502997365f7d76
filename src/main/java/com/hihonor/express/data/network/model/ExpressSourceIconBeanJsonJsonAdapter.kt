/*
 * Reads and writes ExpressSourceIconBeanJson with Moshi. fromJson matches each key against four
 * names, stores the value and clears that field's bit in mask0. When all four keys appeared it
 * calls the primary constructor; otherwise a cached reflective default-argument constructor fills
 * the missing ones. toJson writes all four keys in a fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** 物流公司icon详细信息json类的适配器 */
class ExpressSourceIconBeanJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ExpressSourceIconBeanJson>() {

    /**
     * Position in this list is the index selectName returns and must match the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("url", "widthPixels", "heightPixels", "integritySign")

    /**
     * One nullable String adapter serves all four fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * Set the first time the default-argument path is needed and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ExpressSourceIconBeanJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ExpressSourceIconBeanJson)"

    override fun fromJson(reader: JsonReader): ExpressSourceIconBeanJson {
        var url: String? = null
        var widthPixels: String? = null
        var heightPixels: String? = null
        var integritySign: String? = null

        reader.beginObject()
        // All bits are set at the start; bits 0 to 3 belong to url, widthPixels, heightPixels and
        // integritySign in that order.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    widthPixels = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    heightPixels = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    integritySign = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 means bits 0 to 3 are all cleared; with only url and widthPixels present mask0 is
        // -4, leaving the bits for the other two set.
        if (mask0 == -16) {
            return ExpressSourceIconBeanJson(url, widthPixels, heightPixels, integritySign)
        } else {
            // Parameter types must match the synthetic constructor: the four Strings, the int
            // mask, then the marker.
            val localConstructor: Constructor<ExpressSourceIconBeanJson> =
                this.constructorRef ?: ExpressSourceIconBeanJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                url,
                widthPixels,
                heightPixels,
                integritySign,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ExpressSourceIconBeanJson?) {
        // Null values are refused; writing nullable values needs the adapter wrapped by nullSafe.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("widthPixels")
        nullableStringAdapter.toJson(writer, value.widthPixels)
        writer.name("heightPixels")
        nullableStringAdapter.toJson(writer, value.heightPixels)
        writer.name("integritySign")
        nullableStringAdapter.toJson(writer, value.integritySign)
        writer.endObject()
    }
}
