/*
 * Converts between JSON and RecommendSceneJson, whose eight fields are all nullable, so no key is
 * required. fromJson records each key it sees in a bitmask. If all eight appeared it calls the
 * primary constructor; otherwise it calls the defaults constructor by reflection so absent keys
 * take the class's defaults. The two lists go to element adapters resolved from the same Moshi
 * instance, and toJson writes the eight keys in options order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Binds json with [RecommendSceneJson].
 */
class RecommendSceneJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendSceneJson>() {
    /**
     * Index i matches branch i, bit i of the mask and constructor parameter i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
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
     * One nullable String adapter serves all six string fields for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "sceneNo"
    )

    /**
     * Each element is decoded by the adapter Moshi resolves for RecommendPermanentJson; an error
     * there aborts reading the whole scene.
     */
    private val cardsAdapter: JsonAdapter<List<RecommendPermanentJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, RecommendPermanentJson::class.java
        ), emptySet(), "cards"
    )

    private val conditionListAdapter: JsonAdapter<List<RecommendConditionJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, RecommendConditionJson::class.java
        ), emptySet(), "conditionList"
    )

    /**
     * Cached defaults constructor, looked up only when some key was missing.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendSceneJson>? = null

    override fun toString(): String {
        return StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("RecommendSceneJson")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): RecommendSceneJson {
        reader.beginObject()
        var sceneNo: String? = null
        var clientId: String? = null
        var sceneDesc: String? = null
        var sceneName: String? = null
        var sceneId: String? = null
        var resourceType: String? = null
        var cards: List<RecommendPermanentJson>? = null
        var conditionList: List<RecommendConditionJson>? = null
        // All bits start set. Reading key i clears bit i even for a JSON null, so an explicit null
        // wins over the default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sceneNo = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    clientId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    sceneDesc = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    sceneName = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    sceneId = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    resourceType = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    cards = cardsAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    conditionList = conditionListAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no default values are needed
        return if (mask == (-256).toInt()) {
            // All eight keys present: -1 with bits 0..7 cleared is -256. Example: {"sceneNo":"1"}
            // alone gives mask -2, so the else branch runs and the other seven fields take their
            // defaults.
            RecommendSceneJson(
                sceneNo,
                clientId,
                sceneDesc,
                sceneName,
                sceneId,
                resourceType,
                cards,
                conditionList
            )
        } else {
            // Signature: six Strings, two Lists, the Int mask and DefaultConstructorMarker. It
            // must mirror the constructor, or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<RecommendSceneJson> = constructorRef
                ?: RecommendSceneJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The trailing null fills the marker slot, and mask bits still set select defaults for
            // the absent parameters.
            localConstructor.newInstance(
                sceneNo,
                clientId,
                sceneDesc,
                sceneName,
                sceneId,
                resourceType,
                cards,
                conditionList,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null; wrap the adapter with nullSafe() to allow
     * it. Null fields are handed to the child adapters, so their output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, json: RecommendSceneJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sceneNo")
        stringAdapter.toJson(writer, json.sceneNo)
        writer.name("clientId")
        stringAdapter.toJson(writer, json.clientId)
        writer.name("sceneDesc")
        stringAdapter.toJson(writer, json.sceneDesc)
        writer.name("sceneName")
        stringAdapter.toJson(writer, json.sceneName)
        writer.name("sceneId")
        stringAdapter.toJson(writer, json.sceneId)
        writer.name("resourceType")
        stringAdapter.toJson(writer, json.resourceType)
        writer.name("cards")
        cardsAdapter.toJson(writer, json.cards)
        writer.name("conditionList")
        conditionListAdapter.toJson(writer, json.conditionList)
        writer.endObject()
    }
}
