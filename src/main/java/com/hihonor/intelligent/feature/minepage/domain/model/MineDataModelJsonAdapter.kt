/*
 * Converts MineDataModel to and from JSON with Moshi, mapping the single key "moduleList" to
 * moduleListModelList. Reading and writing both hand the list to a list-of-ModuleModel adapter
 * taken from the Moshi instance when this adapter is built. Unknown keys are skipped, and a
 * missing or null moduleList stops reading with an exception.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.util.Objects

/**
 * MineDataModelJsonAdapter
 *
 * @param moshi 用于创建字段适配器
 */
class MineDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<MineDataModel>() {
    /**
     * selectName returns 0 for "moduleList" and -1 for any other key, which the when below relies
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("moduleList")

    private val moduleListAdapter: JsonAdapter<List<ModuleModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModuleModel::class.java
            ), setOf(), "moduleListModelList"
        )

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "MineDataModel" + ")").toString()
    }

    override fun fromJson(reader: JsonReader): MineDataModel {
        // Stays null until the key is read. If the key appears twice, the last value wins.
        var moduleList: List<ModuleModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null, as in {"moduleList": null}, fails here at once and is not
                // treated as a missing key.
                0 -> moduleList = moduleListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "moduleListModelList",
                    "moduleList",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {}, the loop ends without setting moduleList, and missingProperty is thrown
        // after endObject.
        return MineDataModel(
            moduleListModelList = moduleList ?: throw Util.missingProperty(
                "moduleListModelList",
                "moduleList",
                reader
            )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: MineDataModel?) {
        Objects.requireNonNull<MineDataModel?>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("moduleList")
        moduleListAdapter.toJson(writer, value!!.moduleListModelList)
        writer.endObject()
    }
}
