/*
 * Reads and writes PushDeepLinkAfterRecallJson as a JSON object with three string keys, all
 * sharing one nullable string adapter. fromJson matches each known key by its index in options,
 * clears that key's bit in a mask and skips unknown keys. toJson writes all three keys in a fixed
 * order, nulls included.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushDeepLinkAfterRecallJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushDeepLinkAfterRecallJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("deepLink", "minVersionCode", "minAndroidApiLevel")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deepLink")

    @Volatile
    private var constructorRef: Constructor<PushDeepLinkAfterRecallJson>? = null

    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("PushDeepLinkAfterRecallJson").append(')') }

    override fun fromJson(reader: JsonReader): PushDeepLinkAfterRecallJson {
        var deepLink: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        // Bits 0, 1 and 2 stand for deepLink, minVersionCode and minAndroidApiLevel; a bit still
        // set after the loop marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deepLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all three keys appeared does the mask equal 0x7.inv() (-8); with only deepLink
        // present it is -2, so the default-filling constructor runs instead.
        if (mask0 == 0x7.inv()) {
            return PushDeepLinkAfterRecallJson(deepLink, minVersionCode, minAndroidApiLevel)
        } else {
            // The synthetic constructor taking three strings, the mask and a marker is found once
            // by reflection and cached in constructorRef for later calls.
            val localConstructor = constructorRef ?: PushDeepLinkAfterRecallJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The mask tells the constructor which parameters to replace with their declared
            // defaults.
            return localConstructor.newInstance(deepLink, minVersionCode, minAndroidApiLevel, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, json: PushDeepLinkAfterRecallJson?) {
        // A null object throws instead of being written as JSON null.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, json.deepLink)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, json.minVersionCode)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.endObject()
    }
}
