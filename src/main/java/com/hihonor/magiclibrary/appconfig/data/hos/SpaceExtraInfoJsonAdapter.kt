/*
 * Converts SpaceExtraInfo to and from a JSON object with the string keys configKey and
 * configValue, and uses one shared string adapter for both. fromJson clears one mask bit for each
 * key it finds. It then uses the primary constructor when both keys were present, or else a cached
 * reflective defaults constructor that receives the mask.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpaceExtraInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceExtraInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configKey","configValue")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "configKey")

    @Volatile
    private var constructorRef: Constructor<SpaceExtraInfo>? = null

    public override fun fromJson(reader: JsonReader): SpaceExtraInfo {
        var configKey: String? = null
        var configValue: String? = null
        // Bit 0 stands for configKey and bit 1 for configValue; a bit still set after the loop
        // means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    configKey = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    configValue = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an object with only configValue, mask0 ends as 0xfffffffd, so the defaults
        // constructor fills configKey with its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return SpaceExtraInfo(
                configKey = configKey,
                configValue = configValue
            )
        } else {
            val localConstructor: Constructor<SpaceExtraInfo> = this.constructorRef ?:
                SpaceExtraInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // The trailing null fills the DefaultConstructorMarker slot, which serves only to give
            // this constructor a distinct signature.
            return localConstructor.newInstance(configKey, configValue, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SpaceExtraInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written in fixed order, however the object was read.
        writer.beginObject()
        writer.name("configKey")
        this.stringAdapter.toJson(writer, value_.configKey)
        writer.name("configValue")
        this.stringAdapter.toJson(writer, value_.configValue)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SpaceExtraInfo").append(')')
    }
}
