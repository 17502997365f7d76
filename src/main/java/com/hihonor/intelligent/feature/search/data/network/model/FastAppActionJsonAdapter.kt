/*
 * Reads and writes FastAppAction as a JSON object with a single uniformModel key, handing the
 * value to the UniformModel adapter that Moshi supplies. fromJson requires that key with a
 * non-null value and ignores every other key, while toJson rejects a null FastAppAction.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("USELESS_CAST", "UNUSED_ANONYMOUS_PARAMETER")
public class FastAppActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastAppAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uniformModel")

    private val uniformModelAdapter: JsonAdapter<UniformModel> = moshi.adapter<UniformModel>(UniformModel::class.java,
        emptySet(), "uniformModel")

    public override fun fromJson(reader: JsonReader): FastAppAction {
        var uniformModel: UniformModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for uniformModel and -1 for any other name. If uniformModel
            // appears twice, the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here throws at once, whereas an absent key is only
                    // detected after the object closes.
                    uniformModel = uniformModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uniformModel", "uniformModel", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects and arrays, so
                    // the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FastAppAction(
            uniformModel = uniformModel ?: throw Util.missingProperty("uniformModel", "uniformModel",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: FastAppAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uniformModel")
        uniformModelAdapter.toJson(writer, value.uniformModel)
        writer.endObject()
    }

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FastAppAction").append(')')
    }
}
