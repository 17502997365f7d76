/*
 * Converts CardShelfRecallAppInfo to and from a JSON object with five optional string keys, all
 * handled by one shared string adapter. fromJson walks the object and records in a bitmask which
 * keys it saw, while toJson writes every key in a fixed order. When any key is missing, fromJson
 * builds the object through the Kotlin constructor that fills in declared defaults, which is
 * looked up by reflection once and then cached.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CardShelfRecallAppInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardShelfRecallAppInfo>() {
    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * when branches in fromJson and the mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "appName",
            "appIconUrl", "appDisplayName", "packageName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appId")

    @Volatile
    private var constructorRef: Constructor<CardShelfRecallAppInfo>? = null

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("CardShelfRecallAppInfo").append(')') }

    override fun fromJson(reader: JsonReader): CardShelfRecallAppInfo {
        var appId: String? = null
        var appName: String? = null
        var appIconUrl: String? = null
        var appDisplayName: String? = null
        var packageName: String? = null
        // The mask starts with all bits set, and reading a key clears its own bit (appId is bit 0,
        // up to packageName at bit 4). A set bit therefore marks a key the JSON lacked; a key sent
        // as JSON null still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2).inv()
                }
                2 -> {
                    appIconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4).inv()
                }
                3 -> {
                    appDisplayName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8).inv()
                }
                4 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16).inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, so it means all five keys appeared and the
        // primary constructor can take every value directly.
        if (mask0 == (-32)) {
            return CardShelfRecallAppInfo(
                appId = appId,
                appName = appName,
                appIconUrl = appIconUrl,
                appDisplayName = appDisplayName,
                packageName = packageName,
            )
        } else {
            // This constructor takes the five values, the mask and a marker, and uses each set
            // mask bit to apply the declared default instead of the passed value. For example,
            // reading only appId and packageName leaves the mask at -18, so the other three fields
            // get their defaults.
            val localConstructor: Constructor<CardShelfRecallAppInfo> =
                this.constructorRef ?:
                    CardShelfRecallAppInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(appId, appName, appIconUrl, appDisplayName,
                    packageName, mask0, null)
        }
    }

    /**
     * Writes all five keys in the order of options. A null value_ throws instead of writing JSON
     * null, and whether a null field's key appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CardShelfRecallAppInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value_.appId)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("appIconUrl")
        nullableStringAdapter.toJson(writer, value_.appIconUrl)
        writer.name("appDisplayName")
        nullableStringAdapter.toJson(writer, value_.appDisplayName)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value_.packageName)
        writer.endObject()
    }
}
