/*
 * Converts between JSON objects and RecommendPermanentJson values with Moshi. fromJson walks the
 * object's keys once and matches each against the options table. It hands the value to a child
 * adapter for that type and records in a bitmask which optional keys appeared. When any optional
 * key was absent, it calls the Kotlin defaults constructor through reflection so the class's own
 * defaults fill the gaps; otherwise it calls the primary constructor directly. cardId and
 * serviceId must be present and non-null, and toJson writes all eighteen keys back in options
 * order.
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
 * Moshi adapter for [RecommendPermanentJson].
 */
class RecommendPermanentJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendPermanentJson>() {
    /**
     * Key positions drive the when-branches in fromJson and the mask bits: key i clears bit i.
     * Inserting, removing or reordering an entry must be matched in the branches, the mask
     * constant and the constructor argument order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId",
        "serviceId",
        "cpId",
        "cardName",
        "brief",
        "title",
        "size",
        "brandName",
        "appName",
        "jsInfo",
        "serviceKey",
        "menuList",
        "serviceName",
        "cpName",
        "sourceType",
        "widgetInfo",
        "type",
        "sourceId"
    )

    /**
     * Non-null String adapter shared by cardId and serviceId. It yields null for a JSON null,
     * which fromJson turns into an unexpectedNull error instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "cardId"
    )

    /**
     * Shared by every nullable string field; a JSON null is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "cpId"
    )

    private val jsInfoAdapter: JsonAdapter<RecommendJsInfoJson?> = moshi.adapter(
        RecommendJsInfoJson::class.java, emptySet(), "jsInfo"
    )

    private val menuListAdapter: JsonAdapter<List<RecommendMenusJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, RecommendMenusJson::class.java
        ), emptySet(), "menuList"
    )

    private val widgetInfoAdapter: JsonAdapter<RecommendWidgetInfoJson?> = moshi.adapter(
        RecommendWidgetInfoJson::class.java, emptySet(), "widgetInfo"
    )

    @Volatile
    private var constructorRef: Constructor<RecommendPermanentJson>? = null

    override fun toString(): String {
        return StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("RecommendPermanentJson")
            .append(')')
            .toString()
    }

    /**
     * Reads one JSON object into a RecommendPermanentJson, starting at the object's opening brace.
     * Unknown keys are ignored, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): RecommendPermanentJson {
        reader.beginObject()
        var cardId: String? = null
        var serviceId: String? = null
        var cpId: String? = null
        var cardName: String? = null
        var brief: String? = null
        var title: String? = null
        var size: String? = null
        var brandName: String? = null
        var appName: String? = null
        var jsInfo: RecommendJsInfoJson? = null
        var serviceKey: String? = null
        var menuList: List<RecommendMenusJson>? = null
        var serviceName: String? = null
        var cpName: String? = null
        var sourceType: String? = null
        var widgetInfo: RecommendWidgetInfoJson? = null
        var type: String? = null
        var sourceId: String? = null
        // Starts with all bits set. Each optional key that is read clears its own bit (cpId is
        // index 2, so 4.inv()). Bits 0 and 1 stay set because the required fields never touch the
        // mask.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name first, then value, so the loop stays in step
                    // with the reader.
                    reader.skipName()
                    reader.skipValue()
                }

                // A present but null cardId fails here; an absent one is caught after the loop by
                // missingProperty.
                0 -> cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cardId", "cardId", reader
                )

                1 -> serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "serviceId", "serviceId", reader
                )

                2 -> {
                    cpId = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // overrides any default. Example: {"cardId":"a","serviceId":"b","cpId":null}
                    // leaves mask = -1 and 4.inv() = -5, which sends construction down the
                    // reflective path with cpId null.
                    mask = mask and 4.inv()
                }

                3 -> {
                    cardName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    jsInfo = jsInfoAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    menuList = menuListAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    cpName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    sourceType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    widgetInfo = widgetInfoAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }

                16 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 65536.inv()
                }

                17 -> {
                    sourceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 131072.inv()
                }
            }
        }
        // Consumes the closing brace so the reader ends just after this object.
        reader.endObject()
        // Every optional field was read, so no default values are needed
        return if (mask == (-262141).toInt()) {
            // Reached only when all sixteen optional keys appeared: -1 minus bits 2..17 (262140)
            // is -262141. The required fields are null-checked here because the loop rejects only
            // explicit nulls, not absent keys.
            RecommendPermanentJson(
                cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
                serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                cpId,
                cardName,
                brief,
                title,
                size,
                brandName,
                appName,
                jsInfo,
                serviceKey,
                menuList,
                serviceName,
                cpName,
                sourceType,
                widgetInfo,
                type,
                sourceId
            )
        } else {
            // Looks up the defaults constructor: the eighteen field types in declaration order,
            // then an Int mask and the DefaultConstructorMarker. This list must track the data
            // class exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<RecommendPermanentJson> = constructorRef
                ?: RecommendPermanentJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    RecommendJsInfoJson::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, String::class.java,
                    RecommendWidgetInfoJson::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Twenty arguments: eighteen fields, the mask at index 18 and the marker at 19, passed
            // together by one spread call.
            val arrayOfNulls: Array<Any?> = arrayOfNulls(20)
            // The required fields are checked before the reflective call, so a missing cardId or
            // serviceId fails with missingProperty and not inside the constructor.
            arrayOfNulls[0] = cardId ?: throw Util.missingProperty("cardId", "cardId", reader)
            arrayOfNulls[1] = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader)
            arrayOfNulls[2] = cpId
            arrayOfNulls[3] = cardName
            arrayOfNulls[4] = brief
            arrayOfNulls[5] = title
            arrayOfNulls[6] = size
            arrayOfNulls[7] = brandName
            arrayOfNulls[8] = appName
            arrayOfNulls[9] = jsInfo
            arrayOfNulls[10] = serviceKey
            arrayOfNulls[11] = menuList
            arrayOfNulls[12] = serviceName
            arrayOfNulls[13] = cpName
            arrayOfNulls[14] = sourceType
            arrayOfNulls[15] = widgetInfo
            arrayOfNulls[16] = type
            arrayOfNulls[17] = sourceId
            // Bits still set mark absent keys and tell the constructor to use those parameters'
            // declared defaults in place of the nulls in the array.
            arrayOfNulls[18] = mask
            arrayOfNulls[19] = null
            // Exceptions thrown by the constructor itself reach the caller wrapped in
            // InvocationTargetException.
            localConstructor.newInstance(*arrayOfNulls)
        }
    }

    /**
     * A null value throws, so callers that need null support wrap the adapter with nullSafe().
     * Null fields are still passed to the child adapters, and whether they appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, json: RecommendPermanentJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, json.cardId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, json.serviceId)
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, json.cpId)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, json.cardName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, json.brief)
        writer.name("title")
        nullableStringAdapter.toJson(writer, json.title)
        writer.name("size")
        nullableStringAdapter.toJson(writer, json.size)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, json.brandName)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)
        writer.name("jsInfo")
        jsInfoAdapter.toJson(writer, json.jsInfo)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, json.serviceKey)
        writer.name("menuList")
        menuListAdapter.toJson(writer, json.menuList)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, json.serviceName)
        writer.name("cpName")
        nullableStringAdapter.toJson(writer, json.cpName)
        writer.name("sourceType")
        nullableStringAdapter.toJson(writer, json.sourceType)
        writer.name("widgetInfo")
        widgetInfoAdapter.toJson(writer, json.widgetInfo)
        writer.name("type")
        nullableStringAdapter.toJson(writer, json.type)
        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, json.sourceId)
        writer.endObject()
    }
}
