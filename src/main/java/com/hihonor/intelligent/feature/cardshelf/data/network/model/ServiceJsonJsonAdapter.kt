/*
 * Reads and writes ServiceJson objects with Moshi, mapping sixteen JSON keys to the constructor
 * parameters in one fixed order. fromJson walks the object once and matches each key against
 * options by index. It stores the value in a local and, for every key except serviceId, clears
 * that key's bit in mask0. Once the object closes, the mask picks either the plain constructor or
 * ServiceJson's default-filling constructor, which is found by reflection once and cached in
 * constructorRef. toJson writes all sixteen keys back in the same order through the same delegate
 * adapters.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ReportInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ConstructorParameterNaming")
class ServiceJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceJson>() {
    /**
     * The position of each name is the index selectName returns, so it must match the when
     * branches in fromJson and the bit cleared there: index i clears bit 1 shl i. Reordering or
     * inserting a name without updating both shifts every later field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceName",
            "brief", "needLogin", "serviceKey", "adaptUserType", "picIconSmallUrl", "card",
            "operationInfo", "menus", "pstate", "recallType", "recallAppInfo", "categoryCode",
            "reportInfo", "uniformModelJson")

    /**
     * Non-null delegate, used only for serviceId; the last argument names the property in Moshi's
     * lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "serviceId")

    /**
     * This one adapter serves all six String? properties, not only serviceName, in both
     * directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "serviceName")

    /**
     * Boxed Int type, so JSON null becomes a Kotlin null; it is shared by needLogin, adaptUserType
     * and recallType.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "needLogin")

    private val nullableCardJsonAdapter: JsonAdapter<CardJson?> =
            moshi.adapter(CardJson::class.java, emptySet(), "card")

    private val nullableOperationInfoJsonAdapter: JsonAdapter<OperationInfoJson?> =
            moshi.adapter(OperationInfoJson::class.java, emptySet(), "operationInfo")

    /**
     * The parameterized List type makes each element go through the MenusJson adapter.
     */
    private val nullableListOfMenusJsonAdapter: JsonAdapter<List<MenusJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MenusJson::class.java),
                    emptySet(), "menus")

    private val nullableCardShelfRecallAppInfoAdapter: JsonAdapter<CardShelfRecallAppInfo?> =
            moshi.adapter(CardShelfRecallAppInfo::class.java, emptySet(), "recallAppInfo")

    private val nullableReportInfoAdapter: JsonAdapter<ReportInfo?> =
            moshi.adapter(ReportInfo::class.java, emptySet(), "reportInfo")

    private val nullableUniformModelAdapter: JsonAdapter<UniformModel?> =
            moshi.adapter(UniformModel::class.java, emptySet(), "uniformModelJson")

    @Volatile
    private var constructorRef: Constructor<ServiceJson>? = null

    /**
     * A key missing from the input leaves its local null and its mask bit set. A key present with
     * JSON null stores null but still clears its bit, so an explicit null replaces the declared
     * default. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ServiceJson {
        var serviceId: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var needLogin: Int? = null
        var serviceKey: String? = null
        var adaptUserType: Int? = null
        var picIconSmallUrl: String? = null
        var card: CardJson? = null
        var operationInfo: OperationInfoJson? = null
        var menus: List<MenusJson>? = null
        var pstate: String? = null
        var recallType: Int? = null
        var recallAppInfo: CardShelfRecallAppInfo? = null
        var categoryCode: String? = null
        var reportInfo: ReportInfo? = null
        var uniformModelJson: UniformModel? = null
        // All bits start set; bit i stays set until optional key i has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested objects
                    // included, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A serviceId present as JSON null fails here with unexpectedNull, and an
                    // absent one fails later with missingProperty. This branch clears no bit, so
                    // bit 0 stays set.
                    serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
                            "serviceId", reader)
                }
                1 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    needLogin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    adaptUserType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    card = nullableCardJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    operationInfo = nullableOperationInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    menus = nullableListOfMenusJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    pstate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    recallType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    recallAppInfo = nullableCardShelfRecallAppInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    categoryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    reportInfo = nullableReportInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    uniformModelJson = nullableUniformModelAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
            }
        }
        reader.endObject()
        // -65535 is -1 with bits 1 to 15 cleared (0xFFFF0001). That value means all fifteen
        // optional keys were present, so every argument can come from what was read.
        if (mask0 == -65535) {
            // All parameters with defaults are synthetic
            return ServiceJson(
                    serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId",
                            reader),
                    serviceName = serviceName,
                    brief = brief,
                    needLogin = needLogin,
                    serviceKey = serviceKey,
                    adaptUserType = adaptUserType,
                    picIconSmallUrl = picIconSmallUrl,
                    card = card,
                    operationInfo = operationInfo,
                    menus = menus,
                    pstate = pstate,
                    recallType = recallType,
                    recallAppInfo = recallAppInfo,
                    categoryCode = categoryCode,
                    reportInfo = reportInfo,
                    uniformModelJson = uniformModelJson
            )
        } else {
            // Any absent optional key leads here. For example, JSON with only serviceId and menus
            // clears just bit 9, so mask0 = -513, and the constructor uses ServiceJson's declared
            // defaults wherever a bit is set. The lookup must list the sixteen parameter types in
            // declaration order, then the int mask and the marker type; any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
                    ServiceJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Int::class.javaObjectType,
                            String::class.java, Int::class.javaObjectType, String::class.java,
                            CardJson::class.java, OperationInfoJson::class.java,
                            List::class.java, String::class.java, Int::class.javaObjectType,
                            CardShelfRecallAppInfo::class.java, String::class.java,
                            ReportInfo::class.java, UniformModel::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // serviceId is checked before newInstance runs, so a missing one throws before
            // reflection creates anything; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                    serviceName,
                    brief,
                    needLogin,
                    serviceKey,
                    adaptUserType,
                    picIconSmallUrl,
                    card,
                    operationInfo,
                    menus,
                    pstate,
                    recallType,
                    recallAppInfo,
                    categoryCode,
                    reportInfo,
                    uniformModelJson,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A top-level null is rejected instead of written. Null properties go to the delegates, and
     * under Moshi's usual null handling the writer's serializeNulls setting decides whether they
     * are written as null or dropped with their name.
     */
    override fun toJson(writer: JsonWriter, value_: ServiceJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value_.brief)
        writer.name("needLogin")
        nullableIntAdapter.toJson(writer, value_.needLogin)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value_.serviceKey)
        writer.name("adaptUserType")
        nullableIntAdapter.toJson(writer, value_.adaptUserType)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("card")
        nullableCardJsonAdapter.toJson(writer, value_.card)
        writer.name("operationInfo")
        nullableOperationInfoJsonAdapter.toJson(writer, value_.operationInfo)
        writer.name("menus")
        nullableListOfMenusJsonAdapter.toJson(writer, value_.menus)
        writer.name("pstate")
        nullableStringAdapter.toJson(writer, value_.pstate)
        writer.name("recallType")
        nullableIntAdapter.toJson(writer, value_.recallType)
        writer.name("recallAppInfo")
        nullableCardShelfRecallAppInfoAdapter.toJson(writer, value_.recallAppInfo)
        writer.name("categoryCode")
        nullableStringAdapter.toJson(writer, value_.categoryCode)
        writer.name("reportInfo")
        nullableReportInfoAdapter.toJson(writer, value_.reportInfo)
        writer.name("uniformModelJson")
        nullableUniformModelAdapter.toJson(writer, value_.uniformModelJson)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact result length: 21 characters of prefix, 11 for ServiceJson and 1 for the
        // closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("ServiceJson").append(')')
        }
    }
}
