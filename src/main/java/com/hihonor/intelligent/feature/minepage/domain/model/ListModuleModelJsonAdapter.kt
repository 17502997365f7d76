/*
 * Converts between ListModuleModel and a JSON object that holds one required moduleList array. The
 * list adapter comes from Moshi for List<ModuleModel>, so how each entry is parsed depends on the
 * adapter Moshi holds for ModuleModel.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListModuleModelJsonAdapter(
        moshi: Moshi
        ) : JsonAdapter<ListModuleModel>() {

        private val options: JsonReader.Options = JsonReader.Options.of("moduleList")

        /**
         * Types.newParameterizedType keeps the element type ModuleModel, which a plain
         * List::class.java would lose to type erasure.
         */
        private val moduleListAdapter: JsonAdapter<List<ModuleModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModuleModel::class.java), emptySet(),
                "moduleList")

        override fun fromJson(reader: JsonReader): ListModuleModel {
            var moduleList: List<ModuleModel>? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        moduleList = moduleListAdapter.fromJson(reader)
                        // A JSON null for the whole list throws here. An empty array is accepted
                        // and gives an empty list.
                        if (moduleList == null) {
                            throw Util.unexpectedNull("moduleList", "moduleList", reader)
                        }
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // An object without moduleList arrives here with a null list and throws
            // missingProperty.
            return ListModuleModel(
                    moduleList = moduleList ?: throw Util.missingProperty("moduleList", "moduleList", reader)
            )
        }

        override fun toJson(writer: JsonWriter, value_: ListModuleModel?) {
            requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
            writer.beginObject()
            writer.name("moduleList")
            // Hands the whole array to the list adapter, which writes each element with
            // ModuleModel's adapter.
            moduleListAdapter.toJson(writer, value_.moduleList)
            writer.endObject()
        }

        /**
         * 37 is the exact result length: 21 for the prefix, 15 for the class name and 1 for the
         * closing parenthesis.
         */
        override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ListModuleModel").append(')') }
    }
