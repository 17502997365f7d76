/*
 * Converts LikeRequestBody to and from JSON objects with Moshi. The constructor builds a table of
 * key names and one delegate adapter per value type, and several fields share the same delegate.
 * fromJson reads keys in any order into locals and records in a bit mask which defaultable fields
 * appeared. It then builds the object with the plain constructor when every defaultable field was
 * seen, or otherwise with a defaults constructor found by reflection and cached for later calls.
 * sessionStartMode is not a constructor argument, so it is assigned afterwards, and only if its
 * key was read. toJson writes all sixteen keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.InfoIdJson

@Suppress(
    "DEPRECATION", "unused",
    "KotlinArgumentsDontMatchDestructuringDeclaration", "EXPERIMENTAL_API_USAGE",
    "NewApi", "RedundantInnerClassModifier" , "SENSELESS_COMPARISON"
)
class LikeRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LikeRequestBody>() {
    /**
     * The position of each name is the selectName result handled in fromJson, so reordering or
     * inserting names here shifts every case branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "infoClass",
            "categoryId", "categoryVersion", "offPersonalRec", "eventTime", "action", "osVersion", "machineType",
            "sessionId", "rootCategoryId", "bizStrategies", "bizStrategiesDigest", "sceneCode",
            "sessionStartMode")

    private val infoIdAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(InfoIdJson::class.java, emptySet(),
            "infoId")

    /**
     * Shared by every nullable String field: cpId, infoClass, categoryId, sessionId,
     * rootCategoryId, bizStrategiesDigest and sessionStartMode.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cpId")

    private val categoryVersionAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "categoryVersion")

    /**
     * Shared by offPersonalRec and machineType, both nullable Int values.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "offPersonalRec")

    /**
     * Long::class.java is the primitive long type, unlike the boxed Long used for categoryVersion.
     */
    private val eventTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "eventTime")

    /**
     * Declared non-null and used for action, osVersion and sceneCode; the null checks after each
     * read in fromJson turn a null result into an error.
     */
    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "action")

    /**
     * Resolved through a parameterized List type so that Moshi picks the BizStrategyiesJson
     * element adapter.
     */
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java), emptySet(),
            "bizStrategies")

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LikeRequestBody").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<LikeRequestBody>? = null

    /**
     * Expects a JSON object. A repeated key overwrites its earlier value. eventTime and action
     * must be present and non-null, or a Util error is thrown. osVersion and sceneCode may be
     * absent but not null.
     */
    override fun fromJson(reader: JsonReader): LikeRequestBody {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var infoClass: String? = null
        var categoryId: String? = null
        var categoryVersion: Long? = null
        var offPersonalRec: Int? = null

        var eventTime: Long? = null
        var action: String? = null
        var osVersion: String? = null
        var machineType: Int? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        var sessionStartMode: String? = null

        // Starts with all bits set, and reading a defaultable field clears the bit whose index
        // equals its constructor position (offPersonalRec 5, osVersion 8, machineType to sceneCode
        // 9 to 14), so a set bit marks an absent field whose default the constructor should use.
        var mask0 = -1
        var mask1 = 0 // 标记 sessionStartMode 字段是否存在

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown key: the name and its whole value are both dropped, so the reader
                    // stays aligned with the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
                // infoId through categoryVersion have no mask bit; absent keys leave them null,
                // and they are passed on unchanged.
                0 -> infoId = infoIdAdapter.fromJson(reader)
                1 -> cpId = stringAdapter.fromJson(reader)
                2 -> infoClass = stringAdapter.fromJson(reader)
                3 -> categoryId = stringAdapter.fromJson(reader)
                4 -> categoryVersion = categoryVersionAdapter.fromJson(reader)
                5 -> {
                    offPersonalRec = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    eventTime = eventTimeAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while a missing key is caught later by
                    // missingProperty.
                    if (eventTime == null) {
                        throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    }
                }
                7 -> {
                    action = nonNullStringAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                }
                8 -> {
                    osVersion = nonNullStringAdapter.fromJson(reader)
                    if (osVersion == null) {
                        throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    machineType = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    rootCategoryId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    bizStrategiesDigest = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    sceneCode = nonNullStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                    if (sceneCode == null) {
                        throw Util.unexpectedNull("sceneCode", "sceneCode", reader)
                    }
                }
                // The flag is set whenever the key is present, even with a null value, so an
                // explicit null still overwrites the property after construction.
                15 -> sessionStartMode = stringAdapter.fromJson(reader).also { mask1 = 1 }
            }
        }
        reader.endObject()

        // 0xffff80df is -1 with bits 5 and 8 to 14 cleared. For example, JSON carrying all eight
        // defaultable fields gives -1 & ~0x7f20 = 0xffff80df and takes this direct path. Here
        // osVersion and sceneCode were both read and null-checked, so the casts hold.
        val result: LikeRequestBody = if (mask0 == 0xffff80df.toInt()) {
            LikeRequestBody(infoId, cpId, infoClass, categoryId, categoryVersion,
                    offPersonalRec, eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
                    action ?: throw Util.missingProperty("action", "action", reader), osVersion as String, machineType,
                    sessionId, rootCategoryId, bizStrategies, bizStrategiesDigest, sceneCode as String)
        } else {
            // The parameter types mirror the 15 constructor parameters, with eventTime as
            // primitive long, followed by the int mask and the marker type that Kotlin adds to a
            // defaults constructor.
            val localConstructor: Constructor<LikeRequestBody> =
                this.constructorRef ?:
                LikeRequestBody::class.java.getDeclaredConstructor(InfoIdJson::class.java,
                    String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
                    Int::class.javaObjectType, Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: JSON with only eventTime and action leaves mask0 at -1, so osVersion,
            // sceneCode and the other defaultable parameters take their declared defaults. The
            // trailing null fills the marker slot.
            localConstructor.newInstance(infoId, cpId, infoClass, categoryId, categoryVersion, offPersonalRec,
                    eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
                    action ?: throw Util.missingProperty("action", "action", reader), osVersion, machineType,
                    sessionId, rootCategoryId, bizStrategies, bizStrategiesDigest, sceneCode, mask0, null)
        }

        // 使用 set 方法处理可空 String 字段
        if (mask1 != 0) {
            // Assigned after construction because sessionStartMode is not a constructor parameter;
            // if the key was missing, the object keeps its own initial value.
            result.sessionStartMode = sessionStartMode
        }

        return result
    }

    /**
     * Writes every key in the same order as options, null values included; whether null entries
     * reach the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: LikeRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoId")
        this.infoIdAdapter.toJson(writer, value_.infoId)
        writer.name("cpId")
        this.stringAdapter.toJson(writer, value_.cpId)
        writer.name("infoClass")
        this.stringAdapter.toJson(writer, value_.infoClass)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryVersion")
        this.categoryVersionAdapter.toJson(writer, value_.categoryVersion)
        writer.name("offPersonalRec")
        this.intAdapter.toJson(writer, value_.offPersonalRec)
        writer.name("eventTime")
        this.eventTimeAdapter.toJson(writer, value_.eventTime)
        writer.name("action")
        this.nonNullStringAdapter.toJson(writer, value_.action)
        writer.name("osVersion")
        this.nonNullStringAdapter.toJson(writer, value_.osVersion)
        writer.name("machineType")
        this.intAdapter.toJson(writer, value_.machineType)
        writer.name("sessionId")
        this.stringAdapter.toJson(writer, value_.sessionId)
        writer.name("rootCategoryId")
        this.stringAdapter.toJson(writer, value_.rootCategoryId)
        writer.name("bizStrategies")
        this.bizStrategiesAdapter.toJson(writer, value_.bizStrategies)
        writer.name("bizStrategiesDigest")
        this.stringAdapter.toJson(writer, value_.bizStrategiesDigest)
        writer.name("sceneCode")
        this.nonNullStringAdapter.toJson(writer, value_.sceneCode)
        writer.name("sessionStartMode")
        this.stringAdapter.toJson(writer, value_.sessionStartMode)
        writer.endObject()
    }
}
