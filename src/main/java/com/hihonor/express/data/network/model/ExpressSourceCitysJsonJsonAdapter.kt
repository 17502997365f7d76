/*
 * Reads and writes ExpressSourceCitysJson with Moshi. fromJson stores each known key's value and
 * clears that field's bit in mask0. If both keys appeared, it calls the primary constructor;
 * otherwise a cached reflective default-argument constructor fills in the rest. toJson writes both
 * keys in a fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** 城市信息 json 的适配器 */
class ExpressSourceCitysJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ExpressSourceCitysJson>() {

    /**
     * Order must match the when branches: index 0 is adCode, 1 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adCode", "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "adCode")

    @Volatile
    private var constructorRef: Constructor<ExpressSourceCitysJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ExpressSourceCitysJson)"

    override fun fromJson(reader: JsonReader): ExpressSourceCitysJson {
        var adCode: String? = null
        var name: String? = null

        reader.beginObject()
        // All bits start set; a bit still set at the end marks a parameter that takes its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 has bits 0 and 1 cleared, so both keys appeared; with only name present mask0 is -3
        // and the else branch runs.
        if (mask0 == -4) {
            return ExpressSourceCitysJson(adCode, name)
        } else {
            val localConstructor: Constructor<ExpressSourceCitysJson> =
                this.constructorRef
                    ?: ExpressSourceCitysJson::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { this.constructorRef = it }
            // The mask picks which arguments get defaults; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(adCode, name, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ExpressSourceCitysJson?) {
        // A null value is refused rather than written.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("adCode")
        nullableStringAdapter.toJson(writer, value.adCode)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
