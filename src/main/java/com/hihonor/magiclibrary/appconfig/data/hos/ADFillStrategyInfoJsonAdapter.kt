/*
 * Decodes and encodes ADFillStrategyInfo with Moshi, handing each field to a child adapter taken
 * from the Moshi instance at construction. fromJson walks the object once, matching keys against a
 * fixed option table, and builds the value only after the closing brace so absent fields can be
 * reported; toJson writes the keys in the same fixed order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ADFillStrategyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ADFillStrategyInfo>() {
    /**
     * Key order here fixes the indexes selectName returns: 0 position, 1 targets, 2 weight.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("positionInfo",
        "promoteTarget", "weight")

    private val positionInfoAdapter: JsonAdapter<PositionInfo> = moshi.adapter(
        PositionInfo::class.java, emptySet(), "positionInfo")

    /**
     * Built from a parameterized List<Integer> type so Moshi supplies a list adapter whose
     * elements are boxed ints.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "promoteTarget"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "weight")

    override fun fromJson(reader: JsonReader): ADFillStrategyInfo {
        var positionInfo: PositionInfo? = null
        var promoteTarget: List<Int>? = null
        var weight: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Repeated keys overwrite the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> positionInfo =
                    positionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionInfo",
                        "positionInfo", reader)
                1 -> promoteTarget =
                    listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promoteTarget",
                        "promoteTarget", reader)
                2 -> weight = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("weight", "weight", reader)
                -1 -> {
                    // Unknown keys (index -1) are skipped along with their values instead of
                    // failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty here, while
        // an explicit JSON null was already rejected inside the loop by unexpectedNull.
        return ADFillStrategyInfo(
            positionInfo = positionInfo ?: throw Util.missingProperty("positionInfo", "positionInfo",
                reader),
            promoteTarget = promoteTarget ?: throw Util.missingProperty("promoteTarget",
                "promoteTarget", reader),
            weight = weight ?: throw Util.missingProperty("weight", "weight", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ADFillStrategyInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("positionInfo")
        positionInfoAdapter.toJson(writer, value.positionInfo)
        writer.name("promoteTarget")
        listOfIntAdapter.toJson(writer, value.promoteTarget)
        writer.name("weight")
        intAdapter.toJson(writer, value.weight)
        writer.endObject()
    }

    /**
     * Capacity 40 matches the output exactly: 21 chars of prefix, 18 of the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ADFillStrategyInfo").append(')')
    }
}
