/*
 * Converts PushEventBody to and from a JSON object with the keys userId, eventTime and familyInfo,
 * all of them optional and nullable. fromJson records in a bit mask which keys appeared. When all
 * three did, it calls the constructor directly. Otherwise it calls a cached reflective constructor
 * that takes the mask, so absent fields keep their declared null defaults. toJson writes all three
 * names in a fixed order, nesting familyInfo through its own adapter.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * [PushEventBody] 的 Moshi JSON 适配器
 */
class PushEventBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushEventBody>() {

    /**
     * Index 0 is userId, 1 is eventTime and 2 is familyInfo, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("userId", "eventTime", "familyInfo")

    /**
     * This single String adapter serves both userId and eventTime.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    private val familyInfoAdapter: JsonAdapter<PushFamilyInfo> =
        moshi.adapter(PushFamilyInfo::class.java, emptySet(), "familyInfo")

    @Volatile
    private var constructorRef: Constructor<PushEventBody>? = null

    /**
     * 从 JSON 读取并构建 [PushEventBody] 实例
     */
    override fun fromJson(reader: JsonReader): PushEventBody {
        var userId: String? = null
        var eventTime: String? = null
        var familyInfo: PushFamilyInfo? = null
        // The mask starts with all bits set, and each key read clears its bit: bit 0 for userId,
        // bit 1 for eventTime, bit 2 for familyInfo. A JSON null is accepted and still clears the
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    eventTime = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    familyInfo = familyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 means all three bits were cleared. Example: if only userId and familyInfo are
        // present, -1 and -2 gives -2, then and -5 gives -6. Bit 1 stays set, so eventTime takes
        // its default.
        if (mask0 == -8) {
            return PushEventBody(
                userId = userId,
                eventTime = eventTime,
                familyInfo = familyInfo
            )
        } else {
            // The constructor is looked up once and cached. Its last two parameter types are the
            // mask and the marker.
            val localConstructor: Constructor<PushEventBody> = constructorRef
                ?: PushEventBody::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    PushFamilyInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults, and null is
            // passed for the marker.
            return localConstructor.newInstance(
                userId,
                eventTime,
                familyInfo,
                mask0,
                null
            )
        }
    }

    /**
     * 将 [PushEventBody] 写入 JSON
     */
    override fun toJson(writer: JsonWriter, value: PushEventBody?) {
        val data = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, data.userId)
        writer.name("eventTime")
        stringAdapter.toJson(writer, data.eventTime)
        writer.name("familyInfo")
        familyInfoAdapter.toJson(writer, data.familyInfo)
        writer.endObject()
    }

    /**
     * 返回适配器的调试字符串表示
     */
    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("PushEventBody").append(')')
        }
    }
}
