/*
 * Converts MineRefreshDataModel to and from JSON with Moshi, mapping the keys invalidModuleList
 * and newModuleList to the two list fields. Each list goes through its own list adapter, taken
 * from the Moshi instance when this adapter is built. Reading accepts both keys in any order,
 * skips other keys, and builds the model only after the object closes. Both keys are required and
 * neither may be null. Writing always emits invalidModuleList before newModuleList.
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
 * MineRefreshDataModelJsonAdapter
 *
 * @param moshi 用于创建字段适配器
 */
class MineRefreshDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<MineRefreshDataModel>() {
    /**
     * The order of these names sets the selectName indices: 0 for invalidModuleList and 1 for
     * newModuleList. Reordering them means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "invalidModuleList",
        "newModuleList"
    )

    private val invalidModuleListAdapter: JsonAdapter<List<InvalidModuleModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                InvalidModuleModel::class.java
            ), setOf(), "invalidModuleList"
        )

    private val newModuleListAdapter: JsonAdapter<List<NewModuleListModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                NewModuleListModel::class.java
            ), setOf(), "newModuleList"
        )

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "MineRefreshDataModel" + ")").toString()
    }

    override fun fromJson(reader: JsonReader): MineRefreshDataModel {
        // Both lists start null, so a key missing from the JSON can be found after the loop.
        var invalidModuleList: List<InvalidModuleModel>? = null
        var newModuleList: List<NewModuleListModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null, as in "invalidModuleList": null, throws unexpectedNull at
                // once. An empty list [] is accepted.
                0 -> invalidModuleList = invalidModuleListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "invalidModuleList",
                        "invalidModuleList",
                        reader
                    )

                1 -> newModuleList = newModuleListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "newModuleList",
                    "newModuleList",
                    reader
                )

                -1 -> {
                    // An unmatched key needs both its name and its value skipped, so that the
                    // reader stops at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order. For {"newModuleList": []}, the missingProperty for
        // invalidModuleList is thrown, even though newModuleList was read.
        return MineRefreshDataModel(
            invalidModuleList = invalidModuleList ?: throw Util.missingProperty(
                "invalidModuleList",
                "invalidModuleList",
                reader
            ),
            newModuleList = newModuleList ?: throw Util.missingProperty(
                "newModuleList",
                "newModuleList",
                reader
            )
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: MineRefreshDataModel?) {
        // A null value throws NullPointerException before anything is written, so the writer is
        // left unchanged.
        Objects.requireNonNull<MineRefreshDataModel?>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("invalidModuleList")
        invalidModuleListAdapter.toJson(writer, value!!.invalidModuleList)
        writer.name("newModuleList")
        newModuleListAdapter.toJson(writer, value.newModuleList)
        writer.endObject()
    }
}
