/*
 * Reads and writes FastApp objects as JSON through Moshi. fromJson matches each key against a
 * fixed options table and decodes its value with one of the delegate adapters built in the
 * constructor. For each of six defaultable fields it sees, it also clears one bit in a mask. If
 * all six were present, it calls the FastApp constructor directly. Otherwise it calls, by
 * reflection, the constructor that takes the mask, so missing fields get their defaults; that
 * constructor is cached across calls. toJson writes the same eighteen keys in the same order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.hos.api.operation.OperationResource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON适配器实现类，用于将JSON数据转换为FastApp对象或反向转换。
 *
 * 该类继承自JsonAdapter，并针对FastApp类型的数据提供了JSON序列化和反序列化的实现。
 */
class FastAppJsonAdapter(moshi: Moshi) : JsonAdapter<FastApp>() {

    // JSON选项，定义了读取JSON时使用的键名
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId",
        "recallChannel",
        "picIconSmallUrl",
        "cornerMarkUrl",
        "serviceName",
        "brandName",
        "categoryId",
        "actionlist",
        "algoId",
        "reqId",
        "algoTraceId",
        "multiChannel",
        "clickSource",
        "extra",
        "localReqId",
        "eventTime",
        "trackTimeRecord",
        "expectIndex"
    )

    // 创建适配器实例，用于处理不同类型的JSON数据
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "serviceId")
    /**
     * Shared by every optional string key, so a JSON null there is stored as null. Only serviceId
     * and categoryId use stringAdapter, and the checks after it turn a null into an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "recallChannel")
    /**
     * Decodes the actionlist array into a List of FastAppAction, using whatever adapter Moshi
     * resolves for that element type.
     */
    private val nullableListOfFastAppActionAdapter: JsonAdapter<List<FastAppAction>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FastAppAction::class.java),
            emptySet(), "actionlist")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "eventTime")
    private val nullableTimeRecordForFastTrackAdapter: JsonAdapter<TimeRecordForFastTrack?> =
        moshi.adapter(TimeRecordForFastTrack::class.java, emptySet(), "trackTimeRecord")
    /**
     * The boxed Int class lets an absent or null expectIndex stay null instead of becoming 0.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "expectIndex")

    // 缓存构造函数
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<FastApp>? = null

    /**
     * 重写toString方法，返回类似"GeneratedJsonAdapter(FastApp)"的字符串。
     */
    override fun toString(): String = "GeneratedJsonAdapter(FastApp)"

    /**
     * 从JSON读取器中读取FastApp对象。
     *
     * @param reader JSON读取器
     * @return 解析后的FastApp对象
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun fromJson(reader: JsonReader): FastApp {
        // Every field starts as null, so after the loop null means the key was absent or, for
        // optional keys, explicitly null.
        var serviceId: String? = null
        var recallChannel: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var categoryId: String? = null
        var actionlist: List<FastAppAction>? = null
        var algoId: String? = null
        var reqId: String? = null
        var algoTraceId: String? = null
        var multiChannel: String? = null
        var clickSource: String? = null
        var extra: String? = null
        var localReqId: String? = null
        var eventTime: Long? = null
        var trackTimeRecord: TimeRecordForFastTrack? = null
        var expectIndex: Int? = null

        // Starts with all 32 bits set. Each defaultable field clears the bit at its position among
        // FastApp's constructor parameters: clickSource 12, extra 13, localReqId 17, eventTime 18,
        // trackTimeRecord 20, expectIndex 21. A bit left set asks Kotlin's default-argument
        // constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // serviceId and categoryId are required: a JSON null here fails at once with
                    // an unexpected-null error naming the field and the reader path.
                    serviceId = stringAdapter.fromJson(reader)
                    if (serviceId == null) {
                        throw Util.unexpectedNull(
                            "serviceId",
                            "serviceId",
                            reader
                        )
                    }
                }
                1 -> {
                    recallChannel = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    if (categoryId == null) {
                        throw Util.unexpectedNull(
                            "categoryId",
                            "categoryId",
                            reader
                        )
                    }
                }
                7 -> {
                    actionlist = nullableListOfFastAppActionAdapter.fromJson(reader)
                }
                8 -> {
                    algoId = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    reqId = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    algoTraceId = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    multiChannel = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    clickSource = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed through rather than replaced by the default.
                    mask0 = mask0 and 0x0000_1000.inv()
                }
                13 -> {
                    extra = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_2000.inv()
                }
                14 -> {
                    localReqId = nullableStringAdapter.fromJson(reader)
                    // 0xfffd_ffff is the complement of bit 17, the position of localReqId. Bits 14
                    // to 16 belong to parameters never read from JSON, so they stay set.
                    mask0 = mask0 and 0xfffd_ffff.toInt()
                }
                15 -> {
                    eventTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffb_ffff.toInt()
                }
                16 -> {
                    trackTimeRecord = nullableTimeRecordForFastTrackAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffef_ffff.toInt()
                }
                17 -> {
                    expectIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdf_ffff.toInt()
                }
            }
        }
        reader.endObject()

        // 检查掩码值是否完整
        if (mask0 == 0xffc9_cfff.toInt()) {
            // 0xffc9_cfff equals -1 with bits 12, 13, 17, 18, 20 and 21 cleared. This branch
            // therefore runs only when all six defaultable keys appeared; a required key that
            // never appeared still fails here with a missing-property error.
            if (serviceId == null) {
                throw Util.missingProperty("serviceId", "serviceId", reader)
            }
            if (categoryId == null) {
                throw Util.missingProperty("categoryId", "categoryId", reader)
            }
            // The first fourteen parameters are filled by position. The last four are named
            // because the parameters between them are left to their defaults.
            return FastApp(
                serviceId,
                recallChannel,
                picIconSmallUrl,
                cornerMarkUrl,
                serviceName,
                brandName,
                categoryId,
                actionlist,
                algoId,
                reqId,
                algoTraceId,
                multiChannel,
                clickSource,
                extra,
                localReqId = localReqId,
                eventTime = eventTime,
                trackTimeRecord = trackTimeRecord,
                expectIndex = expectIndex,
            )
        }

        // Slow path, used for any object that lacks at least one defaultable key. The signature
        // lists every FastApp parameter, then the int mask and the default-constructor marker. The
        // first lookup is stored in the volatile constructorRef and reused later.
        val localConstructor: Constructor<FastApp> =
            this.constructorRef ?: FastApp::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                MutableList::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                OperationResource::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                AppGroupInfo::class.java,
                TimeRecordForFastTrack::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The literal nulls fill the OperationResource, Boolean, String and AppGroupInfo
        // parameters; their mask bits 14, 15, 16 and 19 are never cleared, so they always take
        // defaults. Example: JSON with only serviceId and categoryId leaves mask0 at -1, so
        // clickSource through expectIndex are all replaced by defaults.
        return localConstructor.newInstance(
            serviceId ?: throw Util.missingProperty(
                "serviceId",
                "serviceId",
                reader
            ),
            recallChannel,
            picIconSmallUrl,
            cornerMarkUrl,
            serviceName,
            brandName,
            categoryId ?: throw Util.missingProperty(
                "categoryId",
                "categoryId",
                reader
            ),
            actionlist,
            algoId,
            reqId,
            algoTraceId,
            multiChannel,
            clickSource,
            extra,
            null,
            null,
            null,
            localReqId,
            eventTime,
            null,
            trackTimeRecord,
            expectIndex,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * 将FastApp对象写入到JSON写入器中。
     *
     * @param writer JSON写入器
     * @param value FastApp对象
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun toJson(writer: JsonWriter, value: FastApp?) {
        // A null FastApp is rejected; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all eighteen option keys in the options order. The parameters that fromJson never
        // reads are not written either.
        writer.beginObject()
        writer.name("serviceId")
        // serviceId and categoryId use the non-null string adapter, matching the required checks
        // in fromJson.
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("recallChannel")
        nullableStringAdapter.toJson(writer, value.recallChannel)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.categoryId)
        writer.name("actionlist")
        nullableListOfFastAppActionAdapter.toJson(writer, value.actionlist)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value.algoId)
        writer.name("reqId")
        nullableStringAdapter.toJson(writer, value.reqId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value.algoTraceId)
        writer.name("multiChannel")
        nullableStringAdapter.toJson(writer, value.multiChannel)
        writer.name("clickSource")
        nullableStringAdapter.toJson(writer, value.clickSource)
        writer.name("extra")
        nullableStringAdapter.toJson(writer, value.extra)
        writer.name("localReqId")
        nullableStringAdapter.toJson(writer, value.localReqId)
        writer.name("eventTime")
        nullableLongAdapter.toJson(writer, value.eventTime)
        writer.name("trackTimeRecord")
        nullableTimeRecordForFastTrackAdapter.toJson(writer, value.trackTimeRecord)
        writer.name("expectIndex")
        nullableIntAdapter.toJson(writer, value.expectIndex)
        writer.endObject()
    }
}
