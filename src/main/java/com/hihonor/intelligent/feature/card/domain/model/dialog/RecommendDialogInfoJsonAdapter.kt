/*
 * Converts between JSON objects and RecommendDialogInfo with Moshi, handing each property to a
 * delegate adapter that is looked up once, when this adapter is built from the supplied Moshi
 * instance. fromJson matches keys through the options table and records in a bit mask which
 * defaulted properties were present. It then builds the object through either the primary
 * constructor or the Kotlin synthetic defaults constructor cached in constructorRef. toJson writes
 * all fifteen properties in a fixed order. popId and reportId are treated as required: a null or
 * missing value ends parsing with an exception.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendDialogInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendDialogInfo>() {
    /**
     * The order of these keys defines the indices that selectName returns in fromJson, so
     * inserting or reordering a name shifts every branch and mask bit that follows it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
     * Moshi must already be able to supply an adapter for a list of the IRecommendDialogPermanent
     * interface, because this lookup runs when the adapter is constructed and fails there
     * otherwise.
     */
    private val cardsAdapter: JsonAdapter<MutableList<IRecommendDialogPermanent>?> =
        moshi.adapter<MutableList<IRecommendDialogPermanent>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                IRecommendDialogPermanent::class.java,
            ),
            emptySet<Annotation?>(),
            "cards",
        )

    /**
     * Used only for popId and reportId; the trailing name serves only to describe the lookup in
     * Moshi's error messages.
     */
    private val requiredStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation?>(), "popId")

    /**
     * Shared by every optional string property, so its result may be null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation?>(), "popName")

    /**
     * One boxed Int adapter serves popType, popApp and popFlag, so a JSON null maps to a null
     * property rather than to zero.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation?>(), "popType")

    private val policyAdapter: JsonAdapter<RecommendDialogPolicy?> =
        moshi.adapter<RecommendDialogPolicy?>(
            RecommendDialogPolicy::class.java,
            emptySet<Annotation?>(),
            "policy",
        )

    // Cached synthetic defaults constructor, resolved lazily
    @Volatile
    private var constructorRef: Constructor<RecommendDialogInfo>? = null

    /**
     * Each local starts as null and is overwritten only when its key appears, so a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RecommendDialogInfo {
        reader.beginObject()
        var cards: MutableList<IRecommendDialogPermanent>? = null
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
        // mask0 starts with all bits set, and reading optional property n clears bit n; a bit
        // still set later tells the synthetic constructor to use that parameter's declared
        // default. An explicit JSON null still clears the bit, so null overrides the default,
        // while bits 1 and 7 (popId, reportId) are never cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    cards = cardsAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }

                // A present but null popId fails at once with unexpectedNull; an absent one is
                // caught later by missingProperty when the object is built.
                1 ->
                    popId =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("popId", "popId", reader)

                2 -> {
                    popName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }

                3 -> {
                    popType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }

                4 -> {
                    popApp = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }

                5 -> {
                    popMainSlogan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }

                6 -> {
                    popSubSlogan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }

                // Same rule as popId: null fails here, absence fails at construction.
                7 ->
                    reportId =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("reportId", "reportId", reader)

                8 -> {
                    expConfCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (256.inv())
                }

                9 -> {
                    expGroupId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (512.inv())
                }

                10 -> {
                    expId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1024.inv())
                }

                11 -> {
                    policy = policyAdapter.fromJson(reader)
                    mask0 = mask0 and (2048.inv())
                }

                12 -> {
                    popFlag = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (4096.inv())
                }

                13 -> {
                    algoTraceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8192.inv())
                }

                14 -> {
                    algoId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (16384.inv())
                }
            }
        }
        reader.endObject()
        // -32638 is -1 with bits 0, 2 to 6 and 8 to 14 cleared (1+4+8+…+16384 = 32637), meaning
        // every defaulted property was present, so no default is needed and the primary
        // constructor is called directly.
        if (mask0 == -32638) {
            return RecommendDialogInfo(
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
            )
        } else {
            // Otherwise the synthetic constructor receives the fifteen values, then the mask, then
            // a marker argument passed as null. For example, JSON holding only popId and reportId
            // leaves mask0 at -1, so every defaulted parameter takes its default.
            val localConstructor: Constructor<RecommendDialogInfo>? = this.constructorRef
            return (
                localConstructor ?: RecommendDialogInfo::class.java
                    .getDeclaredConstructor(
                        MutableList::class.java,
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
                    ).apply {
                        // Stored so reflection normally runs once per adapter; concurrent first
                        // calls may each look it up and store an equivalent constructor.
                        constructorRef = this
                    }
                ).newInstance(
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
                    mask0,
                    null,
                )
        }
    }

    /**
     * Keys are written in the same order as options, and null properties are still handed to their
     * adapters; the writer's serializeNulls setting decides whether such a name appears with null.
     */
    override fun toJson(
        writer: JsonWriter,
        value: RecommendDialogInfo?,
    ) {
        // A null root is rejected instead of written; callers needing null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cards")
        this.cardsAdapter.toJson(writer, value.cards)
        writer.name("popId")
        this.requiredStringAdapter.toJson(writer, value.popId)
        writer.name("popName")
        this.stringAdapter.toJson(writer, value.popName)
        writer.name("popType")
        this.integerAdapter.toJson(writer, value.popType)
        writer.name("popApp")
        this.integerAdapter.toJson(writer, value.popApp)
        writer.name("popMainSlogan")
        this.stringAdapter.toJson(writer, value.popMainSlogan)
        writer.name("popSubSlogan")
        this.stringAdapter.toJson(writer, value.popSubSlogan)
        writer.name("reportId")
        this.requiredStringAdapter.toJson(writer, value.reportId)
        writer.name("expConfCode")
        this.stringAdapter.toJson(writer, value.expConfCode)
        writer.name("expGroupId")
        this.stringAdapter.toJson(writer, value.expGroupId)
        writer.name("expId")
        this.stringAdapter.toJson(writer, value.expId)
        writer.name("policy")
        this.policyAdapter.toJson(writer, value.policy)
        writer.name("popFlag")
        this.integerAdapter.toJson(writer, value.popFlag)
        writer.name("algoTraceId")
        this.stringAdapter.toJson(writer, value.algoTraceId)
        writer.name("algoId")
        this.stringAdapter.toJson(writer, value.algoId)
        writer.endObject()
    }

    /**
     * The capacity 41 equals the length of the returned text.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(", "RecommendDialogInfo", ")") }
}
