/*
 * Converts RecommendPermanentJson to and from JSON with Moshi. fromJson matches each key against
 * the options table and reads the value with that field's delegate adapter. For optional fields it
 * also clears the bit in mask0 that matches the key's index. At the end it calls the primary
 * constructor when every optional key was seen; otherwise it calls the Kotlin defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes all eighteen
 * properties in declaration order, using the same delegate adapters, which are built once per
 * instance from the Moshi passed in.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.hihonor.intelligent.feature.permanent.data.network.model.PermanentMenusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendPermanentJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendPermanentJson>() {
    /**
     * The index of each name is the value selectName returns. It is also the bit cleared in mask0
     * and the constructor parameter position, so these three orders must stay identical.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "serviceId",
        "cpId", "cardName", "brief", "title", "size",
        "brandName", "appName", "jsInfo", "serviceKey",
        "menuList", "serviceName", "cpName", "sourceType",
        "widgetInfo", "type", "sourceId")

    /**
     * Both string adapters are requested for String. The non-null rule for cardId and serviceId is
     * enforced by the checks in fromJson, not by this adapter.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "cardId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "cpId")

    private val jsInfoAdapter: JsonAdapter<RecommendJsInfoJson?> =
        moshi.adapter(RecommendJsInfoJson::class.java, emptySet(), "jsInfo")

    /**
     * Parameterised as List<PermanentMenusJson>, so each element of the JSON array is read by the
     * element type's adapter, and a JSON null yields a null list.
     */
    private val menuListAdapter: JsonAdapter<List<PermanentMenusJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PermanentMenusJson::class.java),
            emptySet(), "menuList")

    private val widgetInfoAdapter: JsonAdapter<RecommendWidgetInfoJson?> =
        moshi.adapter(RecommendWidgetInfoJson::class.java, emptySet(), "widgetInfo")

    @Volatile
    private var constructorRef: Constructor<RecommendPermanentJson>? = null

    override fun fromJson(reader: JsonReader): RecommendPermanentJson {
        // Starts with all 32 bits set. Bit i is cleared when optional key i (2..17) is read, and
        // bits 0 and 1 are never cleared. A bit still set tells the defaults constructor to
        // substitute that parameter's default value.
        var mask0 = -1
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
        var menuList: List<PermanentMenusJson>? = null
        var serviceName: String? = null
        var cpName: String? = null
        var sourceType: String? = null
        var widgetInfo: RecommendWidgetInfoJson? = null
        var type: String? = null
        var sourceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed by both skipName and skipValue, which keeps the
                    // reader aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null cardId fails here with unexpectedNull, while an absent
                    // one is caught later by missingProperty. A repeated key simply overwrites the
                    // earlier value.
                    cardId = requiredStringAdapter.fromJson(reader)
                    if (cardId == null) throw Util.unexpectedNull("cardId", "cardId", reader)
                }

                1 -> {
                    serviceId = requiredStringAdapter.fromJson(reader)
                    if (serviceId == null) throw Util.unexpectedNull("serviceId", "serviceId",
                        reader)
                }

                2 -> {
                    cpId = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffb clears only bit 2. The bit is cleared even when the JSON value
                    // was null, so an explicit null is passed rather than the default; here both
                    // are null anyway.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    cardName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    // The nested object is read by its own adapter, and a JSON null leaves jsInfo
                    // null.
                    jsInfo = jsInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    menuList = menuListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    cpName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    sourceType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    widgetInfo = widgetInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    sourceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
            }
        }
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used directly
        if (mask0 == 0xfffc0003.toInt()) {
            // 0xfffc0003 has bits 0, 1 and 18–31 set and bits 2–17 cleared, meaning all 16
            // optional keys were seen. For example, a body with only cardId, serviceId and title
            // leaves mask0 = 0xffffffdf, which fails this test and takes the reflective path.
            return RecommendPermanentJson(
                cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId",
                    reader),
                cpId = cpId,
                cardName = cardName,
                brief = brief,
                title = title,
                size = size,
                brandName = brandName,
                appName = appName,
                jsInfo = jsInfo,
                serviceKey = serviceKey,
                menuList = menuList,
                serviceName = serviceName,
                cpName = cpName,
                sourceType = sourceType,
                widgetInfo = widgetInfo,
                type = type,
                sourceId = sourceId,
            )
        } else {
            // The signature is the 18 property types followed by the Int mask and the
            // DefaultConstructorMarker class, matching the synthetic constructor Kotlin generates
            // for parameters with defaults. It must change whenever a property is added, removed
            // or retyped.
            val localConstructor: Constructor<RecommendPermanentJson> =
                this.constructorRef ?: RecommendPermanentJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    RecommendJsInfoJson::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    RecommendWidgetInfoJson::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The missing-property checks run before the constructor call, so an absent required
            // key fails with a JsonDataException naming the field, not a reflection error. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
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
                sourceId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RecommendPermanentJson?) {
        // A null value throws, because this adapter does not handle null itself; wrapping it with
        // nullSafe() adds that handling.
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every property is written, including null ones. Whether a name with a null value appears
        // in the output depends on the writer's serializeNulls setting.
        writer.name("cardId")
        requiredStringAdapter.toJson(writer, value_.cardId)
        writer.name("serviceId")
        requiredStringAdapter.toJson(writer, value_.serviceId)
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, value_.cpId)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, value_.cardName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value_.brief)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("jsInfo")
        jsInfoAdapter.toJson(writer, value_.jsInfo)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value_.serviceKey)
        writer.name("menuList")
        menuListAdapter.toJson(writer, value_.menuList)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("cpName")
        nullableStringAdapter.toJson(writer, value_.cpName)
        writer.name("sourceType")
        nullableStringAdapter.toJson(writer, value_.sourceType)
        writer.name("widgetInfo")
        widgetInfoAdapter.toJson(writer, value_.widgetInfo)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, value_.sourceId)
        writer.endObject()
    }

    /**
     * 48 is only the initial buffer capacity for the fixed label.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter")
        append("(RecommendPermanentJson)")
    }
}
