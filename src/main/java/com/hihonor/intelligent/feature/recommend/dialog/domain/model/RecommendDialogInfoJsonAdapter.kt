/*
 * Converts RecommendDialogInfo to and from a JSON object with fifteen named properties, handing
 * each value to a Moshi adapter chosen by its type. fromJson reads names in any order and keeps
 * each value in a local. It also records in a bit mask which defaulted properties appeared; popId
 * and reportId are required and have no mask bit. When every defaulted property appeared, it calls
 * the primary constructor. Otherwise it calls a default-arguments constructor found by reflection
 * and cached in constructorRef, passing the mask so that absent properties take their defaults.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogPermanent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [RecommendDialogInfo]
 * @param moshi Moshi
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST", "ktlint:standard:comment-wrapping")
internal class RecommendDialogInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendDialogInfo>() {

    /**
     * The position of a name here is the index selectName returns, and index n maps to mask bit 1
     * shl n. Reordering or inserting a name therefore requires renumbering both the when branches
     * and every mask constant.
     */
    private val options = JsonReader.Options.of(
        "cards",
        "popId",
        "popName",
        "popType",
        "popApp",
        "popMainSlogan",
        "popSubSlogan",
        "reportId",
        "expConfCode",
        "expGroupId",
        "expId",
        "policy",
        "popFlag",
        "algoTraceId",
        "algoId",
    )

    /**
     * Moshi resolves this adapter for a List whose element type is IRecommendDialogPermanent; the
     * trailing string only names the property.
     */
    private val nullableListOfIRecommendDialogPermanentAdapter =
        moshi.adapter<List<IRecommendDialogPermanent>?>(
            Types.newParameterizedType(List::class.java, IRecommendDialogPermanent::class.java),
            emptySet(),
            "cards",
        )

    /**
     * This non-null String adapter is shared by popId and reportId, since adapters are shared by
     * type and the name argument only labels the property.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "popId")

    /**
     * Every optional String property shares this adapter, so a JSON null is stored as null instead
     * of failing.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "popName")

    /**
     * This boxed Int adapter is shared by popType, popApp and popFlag, so a JSON null reads as
     * null rather than a primitive.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "popType")

    private val policyAdapter =
        moshi.adapter<RecommendDialogPolicy?>(RecommendDialogPolicy::class.java, emptySet(), "policy")

    @Volatile
    private var constructorRef: Constructor<RecommendDialogInfo>? = null

    /**
     * [JsonAdapter.fromJson]
     * @param reader JsonReader
     * @return RecommendDialogInfo
     */
    override fun fromJson(reader: JsonReader): RecommendDialogInfo {
        // Each local starts null, and a JSON null also leaves it null, so only the mask tells an
        // absent name apart from a present null.
        var cards: List<IRecommendDialogPermanent>? = null
        var popId: String? = null
        var popName: String? = null
        var popType: Int? = null
        var popApp: Int? = null
        var popMainSlogan: String? = null
        var popSubSlogan: String? = null
        var reportId: String? = null
        var expConfCode: String? = null
        var expGroupId: String? = null
        var expId: String? = null
        var policy: RecommendDialogPolicy? = null
        var popFlag: Int? = null
        var algoTraceId: String? = null
        var algoId: String? = null
        // All 32 bits start set, and each optional property that is read clears its bit. A bit
        // still set after the loop means that property never appeared and must take its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against the prepared options and returns its index,
            // or -1 for a name outside the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    cards = nullableListOfIRecommendDialogPermanentAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so a present null overrides the
                    // constructor default instead of counting as absent.
                    mask = mask and (0x1).inv()
                }

                1 -> {
                    popId = stringAdapter.fromJson(reader)
                    // A present but null popId fails at once with unexpectedNull, which differs
                    // from the missingProperty error raised after the loop when the name is
                    // absent. No bit is cleared because popId has no default.
                    if (popId == null) {
                        throw Util.unexpectedNull("popId", "popId", reader)
                    }
                }

                2 -> {
                    popName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4).inv()
                }

                3 -> {
                    popType = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x8).inv()
                }

                4 -> {
                    popApp = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x10).inv()
                }

                5 -> {
                    popMainSlogan = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x20).inv()
                }

                6 -> {
                    popSubSlogan = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x40).inv()
                }

                7 -> {
                    reportId = stringAdapter.fromJson(reader)
                    // reportId follows the same rule as popId: it is required, it must not be
                    // null, and it has no mask bit.
                    if (reportId == null) {
                        throw Util.unexpectedNull("reportId", "reportId", reader)
                    }
                }

                8 -> {
                    expConfCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x100).inv()
                }

                9 -> {
                    expGroupId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x200).inv()
                }

                10 -> {
                    expId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x400).inv()
                }

                11 -> {
                    policy = policyAdapter.fromJson(reader)
                    mask = mask and (0x800).inv()
                }

                12 -> {
                    popFlag = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x1000).inv()
                }

                13 -> {
                    algoTraceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x2000).inv()
                }

                14 -> {
                    algoId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4000).inv()
                }
            }
        }
        reader.endObject()
        // 0x7f7d is the OR of the thirteen optional bits, every bit from 0x1 to 0x4000 except 0x2
        // (popId) and 0x80 (reportId). For example, JSON with every name except popName leaves bit
        // 0x4 set, so the mask equals 0x7f79.inv() and the reflective path runs.
        if (mask == (0x7f7d.inv())) {
            // The required values are checked here because the mask does not track their presence.
            if (popId == null) {
                throw Util.missingProperty("popId", "popId", reader)
            } else if (reportId == null) {
                throw Util.missingProperty("reportId", "reportId", reader)
            } else {
                return RecommendDialogInfo(
                    cards = cards,
                    popId = popId,
                    popName = popName,
                    popType = popType,
                    popApp = popApp,
                    popMainSlogan = popMainSlogan,
                    popSubSlogan = popSubSlogan,
                    reportId = reportId,
                    expConfCode = expConfCode,
                    expGroupId = expGroupId,
                    expId = expId,
                    policy = policy,
                    popFlag = popFlag,
                    algoTraceId = algoTraceId,
                    algoId = algoId,
                )
            }
        } else {
            // The parameter list mirrors the primary constructor, then adds the Int mask and the
            // marker type that Kotlin appends to its default-arguments constructor. Any change to
            // the RecommendDialogInfo constructor must be copied here, or getDeclaredConstructor
            // throws.
            @Suppress("DEPRECATION")
            val localConstructor = this.constructorRef ?: RecommendDialogInfo::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                RecommendDialogPolicy::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Bits still set in mask tell the constructor which arguments to replace with their
            // defaults, so the null locals passed in those positions are ignored. The trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                cards,
                popId ?: throw Util.missingProperty("popId", "popId", reader),
                popName,
                popType,
                popApp,
                popMainSlogan,
                popSubSlogan,
                reportId ?: throw Util.missingProperty("reportId", "reportId", reader),
                expConfCode,
                expGroupId,
                expId,
                policy,
                popFlag,
                algoTraceId,
                algoId,
                mask,
                null,
            )
        }
    }

    /**
     * [JsonAdapter.toJson]
     * @param writer JsonWriter
     * @param value RecommendDialogInfo?
     */
    override fun toJson(writer: JsonWriter, value: RecommendDialogInfo?) {
        // A null value is rejected instead of being written as JSON null; callers wrap the adapter
        // with nullSafe to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in options order. Whether null values appear in the output depends on
        // the writer's serializeNulls setting.
        writer.name("cards")
        nullableListOfIRecommendDialogPermanentAdapter.toJson(writer, value.cards)
        writer.name("popId")
        stringAdapter.toJson(writer, value.popId)
        writer.name("popName")
        nullableStringAdapter.toJson(writer, value.popName)
        writer.name("popType")
        nullableIntAdapter.toJson(writer, value.popType)
        writer.name("popApp")
        nullableIntAdapter.toJson(writer, value.popApp)
        writer.name("popMainSlogan")
        nullableStringAdapter.toJson(writer, value.popMainSlogan)
        writer.name("popSubSlogan")
        nullableStringAdapter.toJson(writer, value.popSubSlogan)
        writer.name("reportId")
        stringAdapter.toJson(writer, value.reportId)
        writer.name("expConfCode")
        nullableStringAdapter.toJson(writer, value.expConfCode)
        writer.name("expGroupId")
        nullableStringAdapter.toJson(writer, value.expGroupId)
        writer.name("expId")
        nullableStringAdapter.toJson(writer, value.expId)
        writer.name("policy")
        policyAdapter.toJson(writer, value.policy)
        writer.name("popFlag")
        nullableIntAdapter.toJson(writer, value.popFlag)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value.algoTraceId)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value.algoId)
        writer.endObject()
    }

    /**
     * [JsonAdapter.toString]
     * @return String
     */
    override fun toString(): String {
        // The capacity 41 equals the length of the finished text: 21 + 19 + 1 characters.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("RecommendDialogInfo").append(')')
        }
    }
}
