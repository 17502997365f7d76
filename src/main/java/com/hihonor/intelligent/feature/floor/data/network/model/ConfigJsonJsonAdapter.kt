/*
 * Reads and writes ConfigJson with Moshi, handing each of the five members to its own delegate
 * adapter, created once in the constructor. Parsing walks the object's keys, keeps each known
 * value in a local, and records in a bit mask which keys were seen. If all five were seen it calls
 * the primary constructor; if not, it calls the synthetic defaults constructor through reflection,
 * cached in constructorRef, so unseen members get their declared defaults. Writing emits the five
 * names in declaration order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi

internal class ConfigJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigJson>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on that
     * order. Reordering the names without reordering the branches would put values into the wrong
     * members.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "infoFlow",
        "fastServices",
        "searchHotWord",
        "agCardAppBlacklist",
        "floorDataVoList",
    )

    /**
     * The last argument names the property in Moshi's lookup error messages.
     */
    private val infoFlowAdapter: JsonAdapter<InfoFlowJson?> = moshi.adapter(
        InfoFlowJson::class.java,
        emptySet(),
        "infoFlow",
    )

    private val fastServicesAdapter: JsonAdapter<List<FastServicesJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FastServicesJson::class.java,
        ),
        emptySet(),
        "fastServices",
    )

    private val searchHotWordAdapter: JsonAdapter<SearchHotWordJson?> = moshi.adapter(
        SearchHotWordJson::class.java,
        emptySet(),
        "searchHotWord",
    )

    private val agCardAppBlacklistAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "agCardAppBlacklist",
    )

    private val floorDataVoListAdapter: JsonAdapter<List<FloorItemJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FloorItemJson::class.java,
        ),
        emptySet(),
        "floorDataVoList",
    )

    @Volatile
    private var constructorRef: Constructor<ConfigJson>? = null

    override fun fromJson(reader: JsonReader): ConfigJson? {
        reader.beginObject()
        var infoFlow: InfoFlowJson? = null
        var fastServices: List<FastServicesJson>? = null
        var searchHotWord: SearchHotWordJson? = null
        var agCardAppBlacklist: List<String>? = null
        var floorDataVoList: List<FloorItemJson>? = null
        // All bits start set, and reading a key clears its bit (bits 0 to 4 for the five members).
        // A bit that is still set means use the default. A repeated key overwrites the earlier
        // value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name and then
                    // its whole value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    infoFlow = infoFlowAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, which gives the same null as the
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fastServices = fastServicesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    searchHotWord = searchHotWordAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    agCardAppBlacklist = agCardAppBlacklistAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    floorDataVoList = floorDataVoListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }

        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning every key appeared. For
        // example, a body with only infoFlow leaves mask0 at 0xfffffffe, so bits 1 to 4 stay set
        // and those four members take their defaults.
        return if (mask0 == 0xffffffe0.toInt()) {
            ConfigJson(
                infoFlow = infoFlow,
                fastServices = fastServices,
                searchHotWord = searchHotWord,
                agCardAppBlacklist = agCardAppBlacklist,
                floorDataVoList = floorDataVoList,
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: the five member
            // types, then the int mask, then the marker. A mismatch throws NoSuchMethodException.
            val localConstructor = constructorRef ?: ConfigJson::class.java.getDeclaredConstructor(
                InfoFlowJson::class.java,
                List::class.java,
                SearchHotWordJson::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            localConstructor.newInstance(
                infoFlow,
                fastServices,
                searchHotWord,
                agCardAppBlacklist,
                floorDataVoList,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value is rejected before anything is written to the writer.
     */
    override fun toJson(writer: JsonWriter, value: ConfigJson?): Unit = Objects.requireNonNull<ConfigJson>(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { ConfigJson ->
        writer.beginObject()
        // Names are written even for null members. Whether a null pair appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("infoFlow")
        infoFlowAdapter.toJson(writer, ConfigJson.infoFlow)
        writer.name("fastServices")
        fastServicesAdapter.toJson(writer, ConfigJson.fastServices)
        writer.name("searchHotWord")
        searchHotWordAdapter.toJson(writer, ConfigJson.searchHotWord)
        writer.name("agCardAppBlacklist")
        agCardAppBlacklistAdapter.toJson(writer, ConfigJson.agCardAppBlacklist)
        writer.name("floorDataVoList")
        floorDataVoListAdapter.toJson(writer, ConfigJson.floorDataVoList)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigJson").append(')')
    }
}
