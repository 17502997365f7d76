/*
 * Converts PushFamilyInfo to and from a JSON object with four optional string keys: familyId,
 * familyDevId, familyNickName and avatarUrl. fromJson clears one mask bit for each key it reads
 * and skips unknown keys. It uses the direct constructor only when all four keys were seen.
 * Otherwise the cached reflective constructor receives the mask, so missing fields keep their null
 * defaults. toJson writes all four names in that order through a single String adapter.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * [PushFamilyInfo] 的 Moshi JSON 适配器
 */
class PushFamilyInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushFamilyInfo>() {

    /**
     * A name's position in this list is both the index selectName returns and the bit cleared in
     * mask0.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("familyId", "familyDevId", "familyNickName", "avatarUrl")

    /**
     * One String adapter is shared by all four fields for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "familyId")

    @Volatile
    private var constructorRef: Constructor<PushFamilyInfo>? = null

    /**
     * 从 JSON 读取并构建 [PushFamilyInfo] 实例
     */
    override fun fromJson(reader: JsonReader): PushFamilyInfo {
        var familyId: String? = null
        var familyDevId: String? = null
        var familyNickName: String? = null
        var avatarUrl: String? = null
        // Bits 0 to 3 stand for the four fields in options order. A JSON null still counts as
        // present and clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If a key is repeated, the later value overwrites the earlier one; the bit is
                    // simply cleared again.
                    familyId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    familyDevId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    familyNickName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 means bits 0 to 3 are all cleared. Example: if only familyId and avatarUrl are
        // present, -1 and -2 gives -2, then and -9 gives -10. Bits 1 and 2 stay set, so
        // familyDevId and familyNickName take their defaults.
        if (mask0 == -16) {
            return PushFamilyInfo(
                familyId = familyId,
                familyDevId = familyDevId,
                familyNickName = familyNickName,
                avatarUrl = avatarUrl
            )
        } else {
            // Cached after the first partial object. The constructor takes the four strings, the
            // mask and a marker, and it receives null for the marker.
            val localConstructor: Constructor<PushFamilyInfo> = constructorRef
                ?: PushFamilyInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                familyId,
                familyDevId,
                familyNickName,
                avatarUrl,
                mask0,
                null
            )
        }
    }

    /**
     * 将 [PushFamilyInfo] 写入 JSON
     */
    override fun toJson(writer: JsonWriter, value: PushFamilyInfo?) {
        // A null PushFamilyInfo is refused here rather than written as a JSON null.
        val data = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("familyId")
        stringAdapter.toJson(writer, data.familyId)
        writer.name("familyDevId")
        stringAdapter.toJson(writer, data.familyDevId)
        writer.name("familyNickName")
        stringAdapter.toJson(writer, data.familyNickName)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, data.avatarUrl)
        writer.endObject()
    }

    /**
     * 返回适配器的调试字符串表示
     */
    override fun toString(): String {
        // 36 is the exact length of "GeneratedJsonAdapter(PushFamilyInfo)".
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("PushFamilyInfo").append(')')
        }
    }
}
