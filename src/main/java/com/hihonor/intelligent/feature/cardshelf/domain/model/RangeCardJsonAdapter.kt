/*
 * Converts RangeCard objects to and from JSON objects with Moshi, handing each property to a
 * per-type adapter built once from the supplied Moshi instance. fromJson reads keys in any order
 * and matches them to the options list by index. It keeps each value in a local and clears one bit
 * of mask0 for each of the 20 tracked properties it sees. When all tracked keys arrived it calls
 * the primary constructor directly; otherwise it calls the mask-taking constructor through
 * reflection, which is cached after the first lookup, so absent properties take their defaults.
 * toJson writes 27 keys in a fixed order and never writes operationResource.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ClassifyInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ReportInfo
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfRecallAppInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [RangeCard]
 */
class RangeCardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RangeCard>() {
    override fun toString(): String = "GeneratedJsonAdapter(RangeCard)"

    /**
     * Unknown keys are skipped. A key that appears twice keeps the last value read, since each
     * case only overwrites its local. A missing key leaves its local at the initial value shown
     * below.
     */
    override fun fromJson(reader: JsonReader): RangeCard {
        var serviceName: String? = null
        var appName: String? = null
        var serviceId: String? = null
        var card: Card? = null
        var categoryName: String? = null
        var pState: String? = null
        var serviceKey: String? = null
        var recallType: Int? = null
        var categoryCode: String? = null
        var algoId: String? = null
        var algoTraceId: String? = null
        var isReportLocation: Int? = null
        // Starts non-null because it is passed by reflection to a primitive int parameter, which
        // would reject null. If the key is absent, bit 12 stays set, so this 0 is replaced by the
        // declared default.
        var isRecalled: Int? = 0
        var recallAppInfo: CardShelfRecallAppInfo? = null
        var operationInfo: OperationInfo? = null
        var channelId: String? = null
        var sourceType: String? = null
        var sdkSourceType: String? = null
        var mediaTag: String? = null
        var categoryType: Int? = null
        var recallTypes: String? = null
        var resourceId: String? = null
        var isFromHosSdk: Boolean? = null
        var reportInfo: ReportInfo? = null
        var expPolicyCode: String? = null
        var classifyInfo: List<ClassifyInfo>? = null
        // Same reasoning as isRecalled: a non-null placeholder for the primitive boolean
        // parameter, replaced by the default while bit 27 stays set.
        var isAdded: Boolean? = false
        // All 32 bits start set. Bit n stands for constructor parameter n, and a set bit means
        // that parameter uses its default. Only the 20 cases with a block clear a bit. So bits 0–3
        // and 5–7 (serviceName, appName, serviceId, card, pState, serviceKey, recallType) and bit
        // 15 (operationResource, never read from JSON) always stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not listed, so the
            // case numbers must stay in step with that list's order.
            when (reader.selectName(options)) {
                0 -> serviceName = stringAdapter.fromJson(reader)
                1 -> appName = stringAdapter.fromJson(reader)
                2 -> serviceId = stringAdapter.fromJson(reader)
                3 -> card = cardAdapter.fromJson(reader)
                4 -> {
                    categoryName = stringAdapter.fromJson(reader)
                    // 16 is bit 4, categoryName's position among the constructor parameters. The
                    // later cases follow the same pattern up to bit 27.
                    mask0 = mask0 and 16.inv()
                }
                5 -> pState = stringAdapter.fromJson(reader)
                6 -> serviceKey = stringAdapter.fromJson(reader)
                7 -> recallType = recallTypeAdapter.fromJson(reader)
                8 -> {
                    categoryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    algoId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    algoTraceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    isReportLocation = recallTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    // A JSON null here throws a JsonDataException naming the property and the
                    // reader's path instead of storing null. So isRecalled is never null
                    // afterwards.
                    isRecalled = isRecalledAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isRecalled",
                        "isRecalled",
                        reader
                    )
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    recallAppInfo = recallAppInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    operationInfo = operationInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    channelId = stringAdapter.fromJson(reader)
                    // From here the literals are in hex. 0xFFFEFFFF clears bit 16 (channelId) and
                    // skips bit 15, which belongs to operationResource.
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                16 -> {
                    sourceType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
                17 -> {
                    sdkSourceType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                18 -> {
                    mediaTag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                19 -> {
                    categoryType = recallTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }
                20 -> {
                    recallTypes = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFDFFFFF.toInt()
                }
                21 -> {
                    resourceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFBFFFFF.toInt()
                }
                22 -> {
                    isFromHosSdk = isFromHosSdkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFF7FFFFF.toInt()
                }
                23 -> {
                    reportInfo = reportInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFEFFFFFF.toInt()
                }
                24 -> {
                    expPolicyCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFDFFFFFF.toInt()
                }
                25 -> {
                    classifyInfo = classifyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFBFFFFFF.toInt()
                }
                26 -> {
                    // As with isRecalled, a null isAdded fails the whole read rather than being
                    // stored.
                    isAdded = isAddedAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isAdded",
                        "isAdded",
                        reader
                    )
                    mask0 = mask0 and 0xF7FFFFFF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xF00080EF is -1 with bits 4, 8–14 and 16–27 cleared, meaning every one of the 20
        // tracked keys was present; only then is the direct call used, and its two !! cannot fail
        // because both locals start non-null and null reads throw. Example: an object lacking only
        // isAdded leaves bit 27 set, giving 0xF80080EF, so the reflective branch runs.
        if (mask0 == 0xF00080EF.toInt()) {
            // All parameters with reflection default values are present.
            return RangeCard(
                serviceName = serviceName,
                appName = appName,
                serviceId = serviceId,
                card = card,
                categoryName = categoryName,
                pstate = pState,
                serviceKey = serviceKey,
                recallType = recallType,
                categoryCode = categoryCode,
                algoId = algoId,
                algoTraceId = algoTraceId,
                isReportLocation = isReportLocation,
                isRecalled = isRecalled!!,
                recallAppInfo = recallAppInfo,
                operationInfo = operationInfo,
                channelId = channelId,
                sourceType = sourceType,
                sdkSourceType = sdkSourceType,
                mediaTag = mediaTag,
                categoryType = categoryType,
                recallTypes = recallTypes,
                resourceId = resourceId,
                isFromHosSdk = isFromHosSdk,
                reportInfo = reportInfo,
                expPolicyCode = expPolicyCode,
                classifyInfo = classifyInfo,
                isAdded = isAdded!!
            )
        } else {
            // Reflection with default parameters for optional parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?: RangeCard::class.java.getDeclaredConstructor(
                String::class.java,// serviceName
                String::class.java,// appName
                String::class.java,// serviceId
                Card::class.java,// card
                String::class.java,// categoryName
                String::class.java,// pState
                String::class.java,// serviceKey
                Int::class.javaObjectType,// recallType
                String::class.java,// categoryCode
                String::class.java,// algoId
                String::class.java,// algoTraceId
                Int::class.javaObjectType,// isReportLocation
                Int::class.javaPrimitiveType,// isRecalled
                CardShelfRecallAppInfo::class.java,// recallAppInfo
                OperationInfo::class.java,// operationInfo
                OperationResource::class.java,// operationResource
                String::class.java,// channelId
                String::class.java,// sourceType
                String::class.java,// sdkSourceType
                String::class.java,// mediaTag
                Int::class.javaObjectType,// categoryType
                String::class.java,// recallTypes
                String::class.java,// resourceId
                Boolean::class.javaObjectType,// fromHosSdk
                ReportInfo::class.java,//reportInfo
                String::class.java,//expPolicyCode
                List::class.java,//classifyInfo
                Boolean::class.javaPrimitiveType,//isAdded
                Int::class.javaPrimitiveType,//mask
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { cachedConstructor = this }
            // localConstructor takes the 28 declared parameters, then an int mask, then a marker.
            // It is stored in cachedConstructor; two threads racing here only repeat the lookup.
            // Arguments must follow its parameter order exactly. operationResource is passed null,
            // but bit 15 is always set, so its declared default is used. Absent tracked properties
            // likewise get defaults rather than the values held in their locals. The trailing null
            // fills the marker slot.
            val result = localConstructor.newInstance(
                serviceName,
                appName,
                serviceId,
                card,
                categoryName,
                pState,
                serviceKey,
                recallType,
                categoryCode,
                algoId,
                algoTraceId,
                isReportLocation,
                isRecalled,
                recallAppInfo,
                operationInfo,
                null,//operationResource 为空
                channelId,
                sourceType,
                sdkSourceType,
                mediaTag,
                categoryType,
                recallTypes,
                resourceId,
                isFromHosSdk,
                reportInfo,
                expPolicyCode,
                classifyInfo,
                isAdded,
                mask0,
                null
            )
            return result
        }
    }

    /**
     * A null value throws; wrapping the adapter with nullSafe() writes JSON null instead. Nullable
     * properties are handed to their adapters unchanged, and whether a null one appears in the
     * output depends on the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value: RangeCard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceName")
        stringAdapter.toJson(writer, value.serviceName)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("card")
        cardAdapter.toJson(writer, value.card)
        writer.name("categoryName")
        stringAdapter.toJson(writer, value.categoryName)
        // The key is lowercase "pstate", matching options entry 5, so output written here reads
        // back into pState.
        writer.name("pstate")
        stringAdapter.toJson(writer, value.pstate)
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value.serviceKey)
        writer.name("recallType")
        recallTypeAdapter.toJson(writer, value.recallType)
        writer.name("categoryCode")
        stringAdapter.toJson(writer, value.categoryCode)
        writer.name("algoId")
        stringAdapter.toJson(writer, value.algoId)
        writer.name("algoTraceId")
        stringAdapter.toJson(writer, value.algoTraceId)
        writer.name("isReportLocation")
        recallTypeAdapter.toJson(writer, value.isReportLocation)
        writer.name("isRecalled")
        isRecalledAdapter.toJson(writer, value.isRecalled)
        writer.name("recallAppInfo")
        recallAppInfoAdapter.toJson(writer, value.recallAppInfo)
        // No key follows for operationResource. It is therefore dropped on a write-then-read round
        // trip and comes back as its default.
        writer.name("operationInfo")
        operationInfoAdapter.toJson(writer, value.operationInfo)
        writer.name("channelId")
        stringAdapter.toJson(writer, value.channelId)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value.sourceType)
        writer.name("sdkSourceType")
        stringAdapter.toJson(writer, value.sdkSourceType)
        writer.name("mediaTag")
        stringAdapter.toJson(writer, value.mediaTag)
        writer.name("categoryType")
        recallTypeAdapter.toJson(writer, value.categoryType)
        writer.name("recallTypes")
        stringAdapter.toJson(writer, value.recallTypes)
        writer.name("resourceId")
        stringAdapter.toJson(writer, value.resourceId)
        writer.name("isFromHosSdk")
        isFromHosSdkAdapter.toJson(writer, value.isFromHosSdk)
        writer.name("reportInfo")
        reportInfoAdapter.toJson(writer, value.reportInfo)
        writer.name("expPolicyCode")
        stringAdapter.toJson(writer, value.expPolicyCode)
        writer.name("classifyInfo")
        classifyInfoAdapter.toJson(writer, value.classifyInfo)
        writer.name("isAdded")
        isAddedAdapter.toJson(writer, value.isAdded)
        writer.endObject()
    }

    /**
     * Key order fixes the indices that fromJson's when branches use. Adding or reordering a name
     * means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceName",
        "appName",
        "serviceId",
        "card",
        "categoryName",
        "pstate",
        "serviceKey",
        "recallType",
        "categoryCode",
        "algoId",
        "algoTraceId",
        "isReportLocation",
        "isRecalled",
        "recallAppInfo",
        "operationInfo",
        "channelId",
        "sourceType",
        "sdkSourceType",
        "mediaTag",
        "categoryType",
        "recallTypes",
        "resourceId",
        "isFromHosSdk",
        "reportInfo",
        "expPolicyCode",
        "classifyInfo",
        "isAdded"
    )

    /**
     * One adapter serves all 16 String? properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serviceName"
    )

    private val cardAdapter: JsonAdapter<Card?> = moshi.adapter(
        Card::class.java,
        emptySet(),
        "card"
    )

    /**
     * Boxed Int adapter that accepts JSON null. It is shared by recallType, isReportLocation and
     * categoryType.
     */
    private val recallTypeAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "recallType"
    )

    /**
     * Primitive-int adapter for isRecalled, which has no null form.
     */
    private val isRecalledAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "isRecalled"
    )

    private val recallAppInfoAdapter: JsonAdapter<CardShelfRecallAppInfo?> = moshi.adapter(
        CardShelfRecallAppInfo::class.java,
        emptySet(),
        "recallAppInfo"
    )

    private val operationInfoAdapter: JsonAdapter<OperationInfo?> = moshi.adapter(
        OperationInfo::class.java,
        emptySet(),
        "operationInfo"
    )

    private val isFromHosSdkAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isFromHosSdk"
    )

    private val reportInfoAdapter: JsonAdapter<ReportInfo?> = moshi.adapter(
        ReportInfo::class.java,
        emptySet(),
        "reportInfo"
    )

    /**
     * Built from the parameterized type List<ClassifyInfo>, so each element goes through the
     * ClassifyInfo adapter that Moshi supplies.
     */
    private val classifyInfoAdapter: JsonAdapter<List<ClassifyInfo>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ClassifyInfo::class.java),
        emptySet(),
        "classifyInfo"
    )

    /**
     * Primitive boolean adapter, the non-null counterpart of isFromHosSdkAdapter.
     */
    private val isAddedAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isAdded"
    )

    /**
     * Volatile so a constructor stored by one thread is seen by the others. It stays null until a
     * read first needs the reflective branch.
     */
    @Volatile
    private var cachedConstructor: Constructor<RangeCard>? = null
}
