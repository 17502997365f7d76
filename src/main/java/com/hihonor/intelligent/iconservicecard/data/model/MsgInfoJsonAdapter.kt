/*
 * Converts between MsgInfo and a flat JSON object of seven optional string fields, all read and
 * written by the single nullableStringAdapter. Reading records in mask0 which keys appeared. If
 * all seven appeared, the primary constructor builds the result. Otherwise a reflectively found
 * default-arguments constructor, cached in constructorRef, receives the mask so that missing
 * fields take their declared defaults.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * MsgInfo 的生成 JsonAdapter 实现。
 *
 * 负责 [MsgInfo] 与 JSON 字段（launchId、activityId、requestId、displayExpirationTime 等）的解析与序列化。
 *
 * @param moshi Moshi 实例，用于复用字符串适配器。
 */
public class MsgInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MsgInfo>() {
    /**
     * 字段选择器，定位各字段名称。
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "launchId",
        "activityId",
        "requestId",
        "displayExpirationTime",
        "apiCode",
        "spaceCode",
        "recallSpaceCode"
    )

    /**
     * String 类型适配器，用于处理可空文本字段。
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "launchId")

    /**
     * 反射构造器缓存，避免重复查找。
     */
    @Volatile
    var constructorRef: Constructor<MsgInfo>? = null

    /**
     * 从 JsonReader 读取并构造 [MsgInfo]，逐字段解析并跳过未知字段。
     *
     * @param reader JsonReader，承载当前映射数据。
     * @return MsgInfo 实例。
     */
    override fun fromJson(reader: JsonReader): MsgInfo {
        var launchId: String? = null
        var activityId: String? = null
        var requestId: String? = null
        var displayExpirationTime: String? = null
        var apiCode: String? = null
        var spaceCode: String? = null
        var recallSpaceCode: String? = null
        // Bit n of mask0 matches position n in options, from launchId (1) to recallSpaceCode (64).
        // All bits start set, and reading a key clears its own bit, even when the value is JSON
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value. Its bit is already clear, so the
                // mask does not change.
                0 -> launchId = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 1.inv() }
                1 -> activityId = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 2.inv() }
                2 -> requestId = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 4.inv() }
                3 -> displayExpirationTime = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 8.inv() }
                4 -> apiCode = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 16.inv() }
                5 -> spaceCode = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 32.inv() }
                6 -> recallSpaceCode = nullableStringAdapter.fromJson(reader).also { mask0 = mask0 and 64.inv() }
                -1 -> {
                    // An unlisted key is skipped together with its value, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader on whatever follows this object.
        reader.endObject()

        // 所有字段均已出现时直接调用主构造器
        if (mask0 == 0xffffff80.toInt()) {
            // All seven keys clear bits 0 to 6: -1 & ~127 = 0xffffff80, so no parameter needs its
            // default.
            return MsgInfo(
                launchId = launchId,
                activityId = activityId,
                requestId = requestId,
                displayExpirationTime = displayExpirationTime,
                apiCode = apiCode,
                spaceCode = spaceCode,
                recallSpaceCode = recallSpaceCode,
            )
        }

        // The signature is seven Strings, the int mask and the DefaultConstructorMarker class. The
        // lookup runs only while constructorRef is null; two threads racing here at worst both
        // perform it.
        val constructor = constructorRef ?: MsgInfo::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Example: if only launchId and requestId are present, mask0 = -1 & ~1 & ~4 = 0xfffffffa.
        // The other five bits stay set, so those fields take their default of null. The trailing
        // null fills the marker parameter.
        return constructor.newInstance(
            launchId,
            activityId,
            requestId,
            displayExpirationTime,
            apiCode,
            spaceCode,
            recallSpaceCode,
            mask0,
            null
        )
    }

    /**
     * 将 [MsgInfo] 序列化为 JsonWriter。
     *
     * @param writer JsonWriter，用于输出当前映射数据。
     * @param value 待序列化的 MsgInfo。
     */
    override fun toJson(writer: JsonWriter, value: MsgInfo?) {
        // A null value throws instead of being written as JSON null. Wrap the adapter with
        // nullSafe() to accept null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in options order. A null field is still passed to
        // nullableStringAdapter, and the writer's serializeNulls setting decides whether it
        // appears.
        writer.beginObject()
        writer.name("launchId")
        nullableStringAdapter.toJson(writer, value.launchId)
        writer.name("activityId")
        nullableStringAdapter.toJson(writer, value.activityId)
        writer.name("requestId")
        nullableStringAdapter.toJson(writer, value.requestId)
        writer.name("displayExpirationTime")
        nullableStringAdapter.toJson(writer, value.displayExpirationTime)
        writer.name("apiCode")
        nullableStringAdapter.toJson(writer, value.apiCode)
        writer.name("spaceCode")
        nullableStringAdapter.toJson(writer, value.spaceCode)
        writer.name("recallSpaceCode")
        nullableStringAdapter.toJson(writer, value.recallSpaceCode)
        writer.endObject()
    }

    /**
     * 返回适配器描述字符串。
     *
     * @return 描述字符串。
     */
    override fun toString(): String = buildString(29) {
        // The output reads GeneratedJsonAdapter(MsgInfo). The capacity 29 is only an initial
        // buffer size.
        append("GeneratedJsonAdapter(").append("MsgInfo").append(')')
    }
}
