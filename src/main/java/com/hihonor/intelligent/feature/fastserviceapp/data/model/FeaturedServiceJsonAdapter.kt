/*
 * Converts FeaturedService objects to and from JSON with Moshi. The constructor gets one child
 * adapter per value type from the supplied Moshi and reuses them on every call. fromJson walks the
 * object's keys and sends each recognised name to its adapter by the name's index in options. It
 * also records in a bit mask which parameters that have defaults were actually read. When all of
 * them arrived, it calls the primary constructor. Otherwise it uses a cached reflective
 * constructor that understands defaults. toJson writes all fifteen properties in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 特色服务数据类的JSON解析适配器，用于JSON序列化与反序列化。
 *
 * 该适配器利用Moshi库生成，能够自动处理FeaturedService数据类的JSON转换。
 *
 * @property options JSON字段选项，定义了从JSON读取时需要处理的字段名
 * @property nullableStringAdapter 用于处理可空字符串类型字段的适配器
 * @property nullableListOfSkipUrlAdapter 用于处理可空SkipUrl列表字段的适配器
 * @property nullableUniformModelAdapter 用于处理可空UniformModel字段的适配器
 * @property booleanAdapter 用于处理非空布尔类型字段的适配器
 * @property constructorRef 缓存的带默认参数的构造函数，部分字段缺失时使用
 */
@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RemoveRedundantQualifierName",
    "UnusedImport"
)
public class FeaturedServiceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeaturedService>() {
    /**
     * JSON字段选项，定义了从JSON读取时需要处理的字段名。
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adaptUserType", "algoId",
            "algoTraceId", "brandName", "brief", "cornerMarkUrl", "pState", "picIconSmallUrl",
            "serviceId", "serviceName", "skipUrls", "uniform", "isHosData", "isDownLoadService",
            "supportRecall")

    /**
     * 用于处理可空字符串类型字段的适配器。
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "adaptUserType")

    /**
     * 用于处理可空SkipUrl列表字段的适配器。
     */
    private val nullableListOfSkipUrlAdapter: JsonAdapter<List<SkipUrl>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SkipUrl::class.java),
            emptySet(), "skipUrls")

    /**
     * 用于处理可空UniformModel字段的适配器。
     */
    private val nullableUniformModelAdapter: JsonAdapter<UniformModel?> =
            moshi.adapter(UniformModel::class.java, emptySet(), "uniform")

    /**
     * 用于处理非空布尔类型字段的适配器。
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isHosData")

    /**
     * 缓存的带默认参数的构造函数。
     */
    @Volatile
    private var constructorRef: Constructor<FeaturedService>? = null

    /**
     * 返回适配器的字符串表示。
     * @return 适配器的名称
     */
    override fun toString(): String = buildString(37) {
            // The 37 passed to buildString is the exact length: 21 characters of
            // "GeneratedJsonAdapter(", 15 of "FeaturedService" and 1 closing parenthesis.
            append("GeneratedJsonAdapter(").append("FeaturedService").append(')') }

    /**
     * 将JSON数据解析为FeaturedService实例。
     *
     * @param reader JSON读取器
     * @return 解析后的FeaturedService实例
     */
    override fun fromJson(reader: JsonReader): FeaturedService {
        // Each string, list and model field starts as null and stays null if its key is absent or
        // its JSON value is null, so for these fields a missing key and a null value give the same
        // result.
        var adaptUserType: String? = null
        var algoId: String? = null
        var algoTraceId: String? = null
        var brandName: String? = null
        var brief: String? = null
        var cornerMarkUrl: String? = null
        var pState: String? = null
        var picIconSmallUrl: String? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var skipUrls: List<SkipUrl>? = null
        var uniform: UniformModel? = null
        // These false values only hold a place when the key is missing: the reflective path passes
        // them with their mask bit still set, and Kotlin's default-argument constructor then uses
        // the property's declared default instead.
        var isHosData: Boolean = false
        var isDownLoadService: Boolean = false
        var supportRecall: Boolean = false
        // 仍置位的比特表示对应参数使用默认值，清除的比特表示该字段已从JSON读取
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index within options, or -1 if it is not listed, so the
            // numbers in this when must follow the order of the names in JsonReader.Options.of;
            // inserting a name in the middle shifts every later branch.
            when (reader.selectName(options)) {
                 -1 -> { reader.skipName()
                         reader.skipValue() }
                 // If a key appears twice, each occurrence overwrites the variable, so the last
                 // value in the object wins.
                 0 -> adaptUserType = nullableStringAdapter.fromJson(reader)
                 1 -> algoId = nullableStringAdapter.fromJson(reader)
                 2 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                 3 -> brandName = nullableStringAdapter.fromJson(reader)
                 4 -> brief = nullableStringAdapter.fromJson(reader)
                 5 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                 6 -> pState = nullableStringAdapter.fromJson(reader)
                 7 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                 8 -> serviceId = nullableStringAdapter.fromJson(reader)
                 9 -> serviceName = nullableStringAdapter.fromJson(reader)
                 // The list adapter decodes each element with Moshi's SkipUrl adapter; an explicit
                 // JSON null leaves skipUrls null rather than empty.
                 10 -> skipUrls = nullableListOfSkipUrlAdapter.fromJson(reader)
                 11 -> { uniform = nullableUniformModelAdapter.fromJson(reader)
                         // Clearing bit 11 (0x800) records that uniform was read even when its
                         // value was null, so the constructor keeps that null instead of applying
                         // the declared default.
                         mask0 = mask0 and 0x800.inv() }
                 // An explicit JSON null for a non-null Boolean is rejected with the exception
                 // from Util.unexpectedNull rather than falling back to the default; only an
                 // absent key gets the default.
                 12 -> { isHosData = booleanAdapter.fromJson(reader)?:throw
                         Util.unexpectedNull("isHosData", "isHosData", reader)
                         // Bits 12, 13 and 14 (0x1000, 0x2000, 0x4000) match the constructor
                         // positions of isHosData, isDownLoadService and supportRecall, just as
                         // bit 11 matches uniform at position 11.
                         mask0 = mask0 and 0x1000.inv() }
                 13 -> { isDownLoadService = booleanAdapter.fromJson(reader)?:throw
                         Util.unexpectedNull("isDownLoadService", "isDownLoadService", reader)
                         mask0 = mask0 and 0x2000.inv() }
                 14 -> { supportRecall = booleanAdapter.fromJson(reader)?:throw
                         Util.unexpectedNull("supportRecall", "supportRecall", reader)
                         mask0 = mask0 and 0x4000.inv() }
            }
        }
        // endObject consumes the closing brace, leaving the reader just past this object for any
        // enclosing adapter.
        reader.endObject()
        // 所有带默认值的字段都已读取时直接调用主构造函数
        if (mask0 == 0x7800.inv()) {
            // 0x7800 covers bits 11 to 14, so only after uniform, isHosData, isDownLoadService and
            // supportRecall have all been read does mask0 equal ~0x7800 and take this path, which
            // avoids reflection.
            return FeaturedService(
                adaptUserType = adaptUserType,
                algoId = algoId,
                algoTraceId = algoTraceId,
                brandName = brandName,
                brief = brief,
                cornerMarkUrl = cornerMarkUrl,
                pState = pState,
                picIconSmallUrl = picIconSmallUrl,
                serviceId = serviceId,
                serviceName = serviceName,
                skipUrls = skipUrls,
                uniform = uniform,
                isHosData = isHosData,
                isDownLoadService = isDownLoadService,
                supportRecall = supportRecall)
        }
        // Example: JSON holding only uniform and isHosData leaves mask0 = ~0x1800 with bits 13 and
        // 14 still set, so this path runs and isDownLoadService and supportRecall take their
        // declared defaults. The lookup matches the fifteen parameter types plus the Int mask and
        // the DefaultConstructorMarker. It is stored in the volatile constructorRef; simultaneous
        // first calls may each look it up, and any result works.
        val localConstructor: Constructor<FeaturedService> = this.constructorRef
            ?: FeaturedService::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, List::class.java, UniformModel::class.java,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments must follow the primary constructor's parameter order, then mask0 and a null
        // marker; for every position whose mask bit is set, the synthetic constructor ignores the
        // passed value.
        return localConstructor.newInstance(
            adaptUserType,
            algoId,
            algoTraceId,
            brandName,
            brief,
            cornerMarkUrl,
            pState,
            picIconSmallUrl,
            serviceId,
            serviceName,
            skipUrls,
            uniform,
            isHosData,
            isDownLoadService,
            supportRecall,
            mask0,
            /* DefaultConstructorMarker */ null
        )
        }

    /**
     * 将FeaturedService实例序列化为JSON数据。
     *
     * @param writer JSON写入器
     * @param value 要序列化的FeaturedService实例
     * @throws NullPointerException 如果value为null
     */
    override fun toJson(writer: JsonWriter, value: FeaturedService?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options. When uniform is null and the writer does
        // not serialize nulls, Moshi drops that name, so reading the output back leaves bit 11 set
        // and uniform gets its declared default rather than null.
        writer.beginObject()
        writer.name("adaptUserType")
        nullableStringAdapter.toJson(writer, value.adaptUserType)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value.algoId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value.algoTraceId)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value.brief)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("pState")
        nullableStringAdapter.toJson(writer, value.pState)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("skipUrls")
        nullableListOfSkipUrlAdapter.toJson(writer, value.skipUrls)
        writer.name("uniform")
        nullableUniformModelAdapter.toJson(writer, value.uniform)
        writer.name("isHosData")
        // The three Boolean properties are non-null, so they are always written as literal true or
        // false and always come back through the clearing branches in fromJson.
        booleanAdapter.toJson(writer, value.isHosData)
        writer.name("isDownLoadService")
        booleanAdapter.toJson(writer, value.isDownLoadService)
        writer.name("supportRecall")
        booleanAdapter.toJson(writer, value.supportRecall)
        writer.endObject()
        }
}
