/*
 * Converts ConfigListJson to and from JSON with Moshi, sharing one String adapter across its three
 * properties. fromJson matches keys through the options table, skips unknown ones, and clears one
 * mask bit for each key that appears. With all three present it calls the plain constructor.
 * Otherwise it calls a reflected constructor that receives the mask so that absent properties take
 * their defaults; that constructor is cached in constructorRef. toJson writes the three keys in
 * the same order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "ReplaceGetOrSet")
class ConfigListJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfigListJson>() {
    /**
     * selectName returns 0 for configType, 1 for configTarget and 2 for configMeta, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "configType",
        "configTarget",
        "configMeta")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "configType")

    /**
     * 21 characters for "GeneratedJsonAdapter(", 14 for "ConfigListJson" and 1 for ")" give the
     * capacity of 36.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigListJson").append(')')
    }

    override fun fromJson(reader_: JsonReader): ConfigListJson {
        var configType_: String? = null
        var configTarget_: String? = null
        var configMeta_: String? = null

        reader_.beginObject()

        // Each bit still set marks a property that was absent from the JSON.
        var mask0 = -1
        while (reader_.hasNext()) {
            when (reader_.selectName(options)) {
                -1 -> {
                    reader_.skipName()
                    reader_.skipValue()
                }
                0 -> {
                    configType_ = stringAdapter.fromJson(reader_)
                    // The clear happens even for a JSON null value, so explicit null counts as
                    // present.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    configTarget_ = stringAdapter.fromJson(reader_)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    configMeta_ = stringAdapter.fromJson(reader_)
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader_.endObject()

        @Suppress("MAGIC_NUMBER", "MAGIC_NUMBER")
        return when (mask0) {
            // All three low bits cleared means every key appeared. With only configType present,
            // the mask is 0xfffffffe and the reflected path runs.
            0xfffffff8.toInt() -> ConfigListJson(
                configType = configType_,
                configTarget = configTarget_,
                configMeta = configMeta_
            )
            else -> {
                // The lookup happens only while constructorRef is still null. The parameters are
                // the three strings, the int mask and the marker.
                @Suppress("UNCHECKED_CAST")
                val localConstructor: Constructor<ConfigListJson> =
                    constructorRef ?: ConfigListJson::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // Bits still set in mask0 pick which parameters take defaults; the trailing null
                // is the marker argument.
                localConstructor.newInstance(
                    configType_,
                    configTarget_,
                    configMeta_,
                    mask0, null)
            }
        }
    }

    @Volatile
    private var constructorRef: Constructor<ConfigListJson>? = null

    override fun toJson(writer_: JsonWriter, `value`: ConfigListJson?) {
        // A null value is rejected rather than written as JSON null.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in declaration order whatever the source JSON held.
        writer_.beginObject()
        writer_.name("configType")
        stringAdapter.toJson(writer_, `value`.configType)

        writer_.name("configTarget")
        stringAdapter.toJson(writer_, `value`.configTarget)

        writer_.name("configMeta")
        stringAdapter.toJson(writer_, `value`.configMeta)

        writer_.endObject()
    }
}
