/*
 * Maps JSON objects to RecommendSceneJson and back through Moshi. Six string keys share one string
 * adapter, and the two list keys each use a list adapter typed by element. fromJson records in a
 * bitmask which of the eight keys appeared. It then calls the plain constructor when all eight
 * were present, or a cached defaults constructor found by reflection when any are missing. toJson
 * writes the eight keys in a fixed order and rejects a null root value.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecommendSceneJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendSceneJson>() {
    /**
     * Index order here must match the when branches in fromJson and the bit positions: key n
     * clears bit 1 shl n, so cards at index 6 clears 0x40.
     */
    private val options: Options = Options.of(
        "sceneNo",
        "clientId",
        "sceneDesc",
        "sceneName",
        "sceneId",
        "resourceType",
        "cards",
        "conditionList"
    )

    /**
     * One nullable string adapter serves all six string keys; the name argument only labels the
     * field in Moshi error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sceneNo"
    )

    private val cardsAdapter: JsonAdapter<List<RecommendPermanentJson>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RecommendPermanentJson::class.java
            ), emptySet(), "cards"
        )

    private val conditionListAdapter: JsonAdapter<List<RecommendConditionJson>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RecommendConditionJson::class.java
            ), emptySet(), "conditionList"
        )

    /**
     * Caches the defaults constructor after the first object with missing keys. It is volatile so
     * other threads see it, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendSceneJson>? = null

    override fun fromJson(reader: JsonReader): RecommendSceneJson {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        var result6: List<RecommendPermanentJson>? = null
        var result7: List<RecommendConditionJson>? = null
        // Starts with all bits set, and each key read clears its bit, so a set bit means that
        // constructor parameter was absent. A key given as JSON null still clears its bit and
        // passes null rather than the default. A repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    result3 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    result4 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    result5 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    result6 = cardsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    result7 = conditionListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // -256 is -1 with the low eight bits cleared, meaning all eight keys were seen and no
        // defaults are needed. Example: an object with only sceneNo and cards gives -1 and not
        // 0x41, which is -66, so it takes the reflective path.
        return if (mask0 == -256) {
            RecommendSceneJson(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                result6,
                result7
            )
        } else {
            // Looks up the Kotlin defaults constructor, whose extra Int receives the mask;
            // parameters whose bit is still set take the class's declared defaults.
            // getDeclaredConstructor throws NoSuchMethodException if no such constructor exists.
            val localConstructor: Constructor<RecommendSceneJson> =
                this.constructorRef ?: RecommendSceneJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                result6,
                result7,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecommendSceneJson?) {
        // A null root object fails with IllegalArgumentException before anything is written; null
        // field values are handed on to the field adapters.
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("sceneNo")
        stringAdapter.toJson(writer, value_.sceneNo)
        writer.name("clientId")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("sceneDesc")
        stringAdapter.toJson(writer, value_.sceneDesc)
        writer.name("sceneName")
        stringAdapter.toJson(writer, value_.sceneName)
        writer.name("sceneId")
        stringAdapter.toJson(writer, value_.sceneId)
        writer.name("resourceType")
        stringAdapter.toJson(writer, value_.resourceType)
        writer.name("cards")
        cardsAdapter.toJson(writer, value_.cards)
        writer.name("conditionList")
        conditionListAdapter.toJson(writer, value_.conditionList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecommendSceneJson)"
}
