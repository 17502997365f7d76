/*
 * Reads and writes ParamInfoFastApp as a JSON object, delegating each property to a Moshi adapter
 * that the constructor resolves once. List fields use adapters built from parameterized List
 * types, and nested objects use adapters for their own classes. Converting this object therefore
 * recurses into NegFeedInfo and the other nested models. fromJson collects whatever known keys
 * appear, skips the rest and constructs the object only after the closing brace. toJson emits all
 * six keys in one fixed order. Because the constructor asks the given Moshi for six adapters, that
 * instance must be able to supply an adapter for every nested type.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ParamInfoFastAppJsonAdapter
 */
internal class ParamInfoFastAppJsonAdapter(moshi: Moshi) : JsonAdapter<ParamInfoFastApp>() {
    /**
     * Index order here must match the when branches in fromJson; the fifth entry is
     * negativeFeedbacks, the JSON key, not the Kotlin property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spaceInfo",
            "switches",
            "baseInfo",
            "multiDataSource",
            "negativeFeedbacks",
            "filter")

    /**
     * Types.newParameterizedType passes Moshi the full List<SpaceInfoFastApp> type rather than a
     * raw List, so each element is decoded with the SpaceInfoFastApp adapter; the other list
     * adapters below follow the same pattern.
     */
    private val listOfNullableSpaceInfoFastAppAdapter: JsonAdapter<List<SpaceInfoFastApp>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    SpaceInfoFastApp::class.java),
                    emptySet(),
                    "spaceInfo")

    private val listOfNullableSwitchesInfoAdapter: JsonAdapter<List<SwitchesInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SwitchesInfo::class.java),
                    emptySet(),
                    "switches")

    private val nullableBaseInfoFastAppAdapter: JsonAdapter<BaseInfoFastApp?> =
            moshi.adapter(BaseInfoFastApp::class.java, emptySet(), "baseInfo")

    private val listOfNullableMultiDataSourceAdapter: JsonAdapter<List<MultiDataSource>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MultiDataSource::class.java),
                    emptySet(),
                    "multiDataSource")

    private val listOfNullableNegFeedInfoAdapter: JsonAdapter<List<NegFeedInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, NegFeedInfo::class.java),
                    emptySet(),
                    "neFeedbacks")

    private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
            emptySet(),
            "filter")

    /**
     * Every field starts as null and is overwritten only when its key is found, so key order in
     * the input does not matter.
     */
    override fun fromJson(reader: JsonReader): ParamInfoFastApp {
        var spaceInfo: List<SpaceInfoFastApp>? = null
        var switches: List<SwitchesInfo>? = null
        var baseInfo: BaseInfoFastApp? = null
        var multiDataSource: List<MultiDataSource>? = null
        var neFeedbacks: List<NegFeedInfo>? = null
        var filter: Filter? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch hands the reader to that field's adapter, which consumes the whole
                // value, a complete array or nested object included, before the loop asks for the
                // next name.
                0 -> spaceInfo = listOfNullableSpaceInfoFastAppAdapter.fromJson(reader)
                1 -> switches = listOfNullableSwitchesInfoAdapter.fromJson(reader)
                2 -> baseInfo = nullableBaseInfoFastAppAdapter.fromJson(reader)
                3 -> multiDataSource = listOfNullableMultiDataSourceAdapter.fromJson(reader)
                4 -> neFeedbacks = listOfNullableNegFeedInfoAdapter.fromJson(reader)
                5 -> filter = nullableFilterAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value are consumed so the reader stays aligned
                    // on the next key.
                    reader.skipValue()
                }
            }
        }
        // Keys that never appeared stay null, so the input {} yields a ParamInfoFastApp with all
        // six properties null.
        reader.endObject()
        return ParamInfoFastApp(spaceInfo = spaceInfo,
                switches = switches,
                baseInfo = baseInfo,
                multiDataSource = multiDataSource,
                negFeedbacks = neFeedbacks,
                filter = filter)
    }

    override fun toJson(writer: JsonWriter, value: ParamInfoFastApp?) {
        // Null input throws rather than writing JSON null; the value must be non-null unless the
        // adapter is wrapped with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spaceInfo")
        listOfNullableSpaceInfoFastAppAdapter.toJson(writer, value.spaceInfo)
        writer.name("switches")
        listOfNullableSwitchesInfoAdapter.toJson(writer, value.switches)
        writer.name("baseInfo")
        nullableBaseInfoFastAppAdapter.toJson(writer, value.baseInfo)
        writer.name("multiDataSource")
        listOfNullableMultiDataSourceAdapter.toJson(writer, value.multiDataSource)
        writer.name("negativeFeedbacks")
        // The property negFeedbacks is written under the key negativeFeedbacks, the same key
        // fromJson reads at index 4, so a round trip keeps the value.
        listOfNullableNegFeedInfoAdapter.toJson(writer, value.negFeedbacks)
        writer.name("filter")
        nullableFilterAdapter.toJson(writer, value.filter)
        writer.endObject()
    }

    /**
     * 38 is the exact length of the result: 21 for the prefix, 16 for ParamInfoFastApp and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ParamInfoFastApp").append(')')
    }
}
