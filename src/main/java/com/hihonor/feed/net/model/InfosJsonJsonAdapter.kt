/*
 * Converts InfosJson to and from JSON with Moshi. fromJson reads the six known keys into locals,
 * clearing a mask bit for each defaulted constructor parameter it meets. It then calls the primary
 * constructor when all three defaults were supplied, or the cached reflective defaults constructor
 * otherwise. sourceInfo is set on the object after construction. toJson writes the same six keys
 * back, and isRead is neither read nor written.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfosJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InfosJson>() {
    /**
     * The when branches in fromJson match on the index of each name in this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "infoClass", "launchId", "body", "isSelected",
            "uniformModel", "sourceInfo"
        )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "infoClass")
    private val bodyAdapter: JsonAdapter<BodyJson?> =
        moshi.adapter(BodyJson::class.java, emptySet(), "body")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isSelected")
    private val uniformModelAdapter: JsonAdapter<UniformModel?> =
        moshi.adapter(UniformModel::class.java, emptySet(),
            "uniformModel")
    /**
     * Holds the defaults constructor, found once and then reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<InfosJson>? = null

    override fun fromJson(reader: JsonReader): InfosJson {
        var infoClass: String? = null
        var launchId: String? = null
        var body: BodyJson? = null
        var isSelected: Boolean = false
        var uniformModel: UniformModel? = null
        // A body property: set after construction, no mask bit.
        var sourceInfo: String? = null

        // Each bit cleared marks a defaulted constructor parameter that was read from the JSON
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // infoClass and body have no default, so they clear no bit, and an absent key
                // leaves null.
                0 -> infoClass = stringAdapter.fromJson(reader)
                1 -> {
                    launchId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> body = bodyAdapter.fromJson(reader)
                3 -> {
                    // isSelected is a primitive Boolean, so an explicit JSON null is an error. An
                    // absent key leaves the placeholder false with bit 3 still set.
                    isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSelected", "isSelected", reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    uniformModel = uniformModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> sourceInfo = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // -27 equals ~0x1A, so bits 1, 3 and 4 (launchId, isSelected and uniformModel) are
        // cleared. If only launchId were missing, bit 1 would stay set, mask0 would be -25, and
        // the reflective constructor would supply launchId's default.
        val infos = if (mask0 == -27) {
            InfosJson(infoClass, launchId, body, isSelected, uniformModel)
        } else {
            val ctor = constructorRef ?: InfosJson::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                BodyJson::class.java,
                Boolean::class.javaPrimitiveType, UniformModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The arguments are the five declared parameters, then the mask, then a null marker.
            ctor.newInstance(
                infoClass,
                launchId,
                body,
                isSelected,
                uniformModel,
                mask0,
                null
            )
        }
        // This assignment is unconditional, so an absent sourceInfo key leaves the property null.
        infos.sourceInfo = sourceInfo
        return infos
    }

    override fun toJson(writer: JsonWriter, json: InfosJson?) {
        if (json == null) {
            // Null values are rejected, so callers that need nullable output wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoClass")
        stringAdapter.toJson(writer, json.infoClass)
        writer.name("launchId")
        stringAdapter.toJson(writer, json.launchId)
        writer.name("body")
        bodyAdapter.toJson(writer, json.body)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, json.isSelected)
        writer.name("uniformModel")
        uniformModelAdapter.toJson(writer, json.uniformModel)
        writer.name("sourceInfo")
        stringAdapter.toJson(writer, json.sourceInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of the result: 21 characters for the prefix, 9 for "InfosJson"
        // and 1 for the closing parenthesis.
        return buildString(31) {
            append("GeneratedJsonAdapter(")
            append("InfosJson")
            append(')')
        }
    }
}
