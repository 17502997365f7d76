/*
 * Converts between JSON objects and CMCardInfo values with Moshi, field by field. Reading matches
 * each key against a fixed name table and hands its value to a delegate adapter taken from the
 * Moshi instance: one shared String adapter, plus one each for CMCardJsInfo, CMCardWidgetInfo and
 * RefreshPolicy. It also records in a bitmask which keys were seen. When every key was present the
 * primary constructor is called directly; otherwise a constructor that fills the missing arguments
 * with their declared defaults is found by reflection once and cached. Writing emits all nineteen
 * keys in the table's order.
 */
package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class CMCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CMCardInfo>() {
    /**
     * Caches the reflective default-argument constructor after its first lookup, and the volatile
     * write makes it visible to other threads. If two threads race, both look it up and store an
     * equivalent constructor, so the race only costs a second lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CMCardInfo>? = null

    /**
     * Positions here drive fromJson: the index selectName returns for a key picks the when branch
     * and the bit (1 shl index) cleared in the mask. Adding a field means appending it here,
     * adding a branch with the next bit, and updating both the all-present constant and the
     * reflective parameter list to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brandName", "cardId", "cardName", "cardSize", "jsInfo", "widgetInfo",
        "serviceId", "serviceName", "size", "title", "type", "pState",
        "clientId", "sceneId", "sceneName", "cpId", "cpName", "appName", "refreshPolicy"
    )

    /**
     * One String adapter serves every String field; the label passed is simply the first field
     * that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "brandName"
    )

    private val cmCardJsInfoAdapter: JsonAdapter<CMCardJsInfo?> = moshi.adapter(
        CMCardJsInfo::class.java, emptySet(), "jsInfo"
    )

    private val cmCardWidgetInfoAdapter: JsonAdapter<CMCardWidgetInfo?> = moshi.adapter(
        CMCardWidgetInfo::class.java, emptySet(), "widgetInfo"
    )

    private val refreshPolicyAdapter: JsonAdapter<RefreshPolicy?> = moshi.adapter(
        RefreshPolicy::class.java, emptySet(), "refreshPolicy"
    )

    /**
     * Reads one JSON object. A key absent from it leaves its local null and its bit set, while a
     * key given twice keeps the later value.
     */
    override fun fromJson(reader: JsonReader): CMCardInfo {
        reader.beginObject()

        // A bit stays set for every field missing from the JSON, so its default value is used.
        var mask0 = -1
        var brandName: String? = null
        var cardId: String? = null
        var cardName: String? = null
        var cardSize: String? = null
        var jsInfo: CMCardJsInfo? = null
        var widgetInfo: CMCardWidgetInfo? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var size: String? = null
        var title: String? = null
        var type: String? = null
        var pState: String? = null
        var clientId: String? = null
        var sceneId: String? = null
        var sceneName: String? = null
        var cpId: String? = null
        var cpName: String? = null
        var appName: String? = null
        var refreshPolicy: RefreshPolicy? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    brandName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    cardId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    cardName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    cardSize = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    jsInfo = cmCardJsInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    widgetInfo = cmCardWidgetInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    serviceName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    size = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    pState = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    clientId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    sceneId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    sceneName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    cpId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    cpName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    refreshPolicy = refreshPolicyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                -1 -> {
                    // Keys not in the table come back as -1; both the name and the value must be
                    // consumed so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Nineteen fields use bits 0 to 18, so when all were present the mask is -1 with the low
        // nineteen bits cleared (~0x7FFFF = -524288) and the plain constructor runs. A JSON null
        // still counts as present and is passed on as null. If only cardId were missing, bit 0x2
        // would stay set, giving -524286, and the reflective path would run instead.
        if (mask0 == -524288) {
            return CMCardInfo(
                brandName = brandName,
                cardId = cardId,
                cardName = cardName,
                cardSize = cardSize,
                jsInfo = jsInfo,
                widgetInfo = widgetInfo,
                serviceId = serviceId,
                serviceName = serviceName,
                size = size,
                title = title,
                type = type,
                pState = pState,
                clientId = clientId,
                sceneId = sceneId,
                sceneName = sceneName,
                cpId = cpId,
                cpName = cpName,
                appName = appName,
                refreshPolicy = refreshPolicy
            )
        }
        // Looks up the constructor that takes the nineteen fields followed by an int bitmask and a
        // DefaultConstructorMarker. These parameter types must match CMCardInfo's primary
        // constructor in order, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<CMCardInfo> = this.constructorRef
            ?: CMCardInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                CMCardJsInfo::class.java, CMCardWidgetInfo::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                RefreshPolicy::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each argument whose bit is still set in the mask is replaced by its declared default;
        // the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            brandName, cardId, cardName, cardSize, jsInfo, widgetInfo, serviceId, serviceName, size, title,
            type, pState, clientId, sceneId, sceneName, cpId, cpName, appName, refreshPolicy, mask0, null
        )
    }

    /**
     * Writes every property under its key in table order, nulls included, and leaves it to the
     * writer's serializeNulls setting whether null entries appear. A null value fails at once with
     * a NullPointerException instead of producing JSON.
     */
    override fun toJson(writer: JsonWriter, value: CMCardInfo?) {
        Objects.requireNonNull<CMCardInfo?>(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("brandName")
        stringAdapter.toJson(writer, value!!.brandName)
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("cardName")
        stringAdapter.toJson(writer, value.cardName)
        writer.name("cardSize")
        stringAdapter.toJson(writer, value.cardSize)
        writer.name("jsInfo")
        cmCardJsInfoAdapter.toJson(writer, value.jsInfo)
        writer.name("widgetInfo")
        cmCardWidgetInfoAdapter.toJson(writer, value.widgetInfo)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceName")
        stringAdapter.toJson(writer, value.serviceName)
        writer.name("size")
        stringAdapter.toJson(writer, value.size)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("pState")
        stringAdapter.toJson(writer, value.pState)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("sceneId")
        stringAdapter.toJson(writer, value.sceneId)
        writer.name("sceneName")
        stringAdapter.toJson(writer, value.sceneName)
        writer.name("cpId")
        stringAdapter.toJson(writer, value.cpId)
        writer.name("cpName")
        stringAdapter.toJson(writer, value.cpName)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("refreshPolicy")
        refreshPolicyAdapter.toJson(writer, value.refreshPolicy)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type, for logs and error messages.
     */
    override fun toString(): String {
        return StringBuilder(32).apply {
            append("GeneratedJsonAdapter(")
            append("CMCardInfo")
            append(')')
        }.toString()
    }
}
