/*
 * Converts RecommendConditionJson to and from a JSON object whose only known key is timeRanges,
 * whose list is handled by a delegate list adapter. fromJson records in a bit mask whether that
 * key appeared. If it did, the plain constructor is called; otherwise a cached reflective
 * constructor applies the property's declared default. toJson emits the key and hands the list,
 * null or not, to the delegate.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecommendConditionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendConditionJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeRanges")

    private val nullableListOfRecommendConditionTimeRangeJsonAdapter:
        JsonAdapter<List<RecommendConditionTimeRangeJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RecommendConditionTimeRangeJson::class.java), emptySet(), "timeRanges")

    @Volatile
    private var constructorRef: Constructor<RecommendConditionJson>? = null

    override fun fromJson(reader: JsonReader): RecommendConditionJson {
        var timeRanges: List<RecommendConditionTimeRangeJson>? = null
        // A set bit 0 means timeRanges was absent and should take its default; the value -1 starts
        // with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    timeRanges = this.nullableListOfRecommendConditionTimeRangeJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading timeRanges clears bit 0, and -1 and 1.inv() gives -2. So -2 means the key was
        // present, even with a null value, and the plain constructor suffices.
        if (mask0 == -2) {
            return RecommendConditionJson(
                timeRanges = timeRanges
            )
        }
        val localConstructor: Constructor<RecommendConditionJson> = this.constructorRef ?:
                RecommendConditionJson::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(timeRanges, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RecommendConditionJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeRanges")
        this.nullableListOfRecommendConditionTimeRangeJsonAdapter.toJson(writer, value.timeRanges)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RecommendConditionJson").append(')')
    }
}
