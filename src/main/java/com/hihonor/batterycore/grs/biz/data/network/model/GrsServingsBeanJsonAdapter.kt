/*
 * Converts GrsServingsBean to and from a JSON object keyed "countryOrAreaGroup" and "addresses".
 * fromJson accepts the keys in any order and skips unknown ones. It tracks in a bit mask which
 * keys appeared, so absent ones keep their constructor defaults, and toJson writes both keys back.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GrsServingsBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GrsServingsBean>() {
    /**
     * Positions must match the when branches in fromJson: selectName gives 0 or 1 for these keys
     * and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("countryOrAreaGroup",
            "addresses")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "countryOrAreaGroup")

    private val nullableMutableMapOfStringStringAdapter:
            JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            String::class.java), emptySet(), "addresses")

    @Volatile
    private var constructorRef: Constructor<GrsServingsBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GrsServingsBean)"

    override fun fromJson(reader: JsonReader): GrsServingsBean {
        var countryOrAreaGroup: String? = null
        var addresses: Map<String, String>? = null
        // A set bit marks a parameter not yet read; a repeated key just overwrites the earlier
        // value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    countryOrAreaGroup = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    addresses = nullableMutableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 0 and 1 both cleared means both keys were present, so the plain constructor is
        // enough.
        if (mask0 == 0xfffffffc.toInt()) {
            return GrsServingsBean(countryOrAreaGroup, addresses)
        } else {
            // The defaults constructor is looked up once and cached, and it applies declared
            // defaults where bits remain set: JSON with only "addresses" gives mask0 0xfffffffd,
            // so countryOrAreaGroup takes its default.
            val localConstructor: Constructor<GrsServingsBean> = this.constructorRef ?:
                    GrsServingsBean::class.java.getDeclaredConstructor(String::class.java,
                        MutableMap::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(countryOrAreaGroup, addresses, mask0, null)
        }
    }

    /**
     * Null values go through the nullable delegates; whether they appear in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GrsServingsBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countryOrAreaGroup")
        nullableStringAdapter.toJson(writer, value_.countryOrAreaGroup)
        writer.name("addresses")
        nullableMutableMapOfStringStringAdapter.toJson(writer, value_.addresses)
        writer.endObject()
    }
}
