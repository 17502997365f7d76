/*
 * Reads and writes SdkAction as a JSON object through Moshi. fromJson matches names against
 * options, decodes the three strings with stringAdapter and type with intAdapter, skips unknown
 * names, and tracks in a bit mask which properties appeared. All four properties have defaults, so
 * the mask alone chooses between the plain constructor and a cached reflective constructor that
 * fills in the missing ones. toJson writes the four names in a fixed order.
 */
package com.hihonor.express.utils.click

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SdkActionJsonAdapter(moshi: Moshi) : JsonAdapter<SdkAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "appId", "path", "type")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<SdkAction>? = null

    override fun fromJson(reader: JsonReader): SdkAction {
        var id: String? = null
        var appId: String? = null
        var path: String? = null
        // If type is absent, it is the mask bit, not this 0, that makes the defaults constructor
        // supply 0.
        var type: Int? = 0
        // Bit values 1, 2, 4 and 8 stand for id, appId, path and type; a bit still set means that
        // default is used.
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
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    appId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    path = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    type = intAdapter.fromJson(reader)
                    // An explicit JSON null for type is rejected because the property is a
                    // non-null Int, while an absent type is allowed and takes its default.
                    if (type != null) {
                        mask0 = mask0 and 8.inv()
                    } else {
                        val e: JsonDataException = Util.unexpectedNull("type", "type", reader)
                        throw e
                    }
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning all four names appeared. An object
        // holding only type gives -9 (bits 1, 2 and 4 still set), so id, appId and path come from
        // their null defaults.
        if (mask0 == -16) {
            // Every parameter with a default was present, so the primary constructor can be called
            return SdkAction(
                id = id,
                appId = appId,
                path = path,
                type = type!!)
        }
        // Some defaulted parameter was absent: use the synthetic defaults constructor, cached after the first lookup
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // There are two int parameters: the first is type and the second is the mask.
            localConstructor = SdkAction::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // type is passed even when it is absent, because its set mask bit makes the constructor
        // ignore it.
        return localConstructor.newInstance(id, appId, path, type, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SdkAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity of 31 equals the length of the text appended.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SdkAction").append(')') }
}
