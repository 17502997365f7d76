/*
 * Converts ClockRecordHealthData to and from a JSON object with the keys clockRecord and dataType.
 * The nested record and the integer are handed to adapters that the supplied Moshi builds once, at
 * construction. fromJson requires clockRecord and treats dataType as optional, while toJson writes
 * both keys every time.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ClockRecordHealthDataJsonAdapter(
    moshi: Moshi,  // Moshi实例
) : JsonAdapter<ClockRecordHealthData>() {

    // JSON字段名称选项
    private val options: JsonReader.Options = JsonReader.Options.of("clockRecord", "dataType")

    // 各个字段的适配器
    private val clockRecordAdapter: JsonAdapter<ClockRecord> = moshi.adapter(ClockRecord::class.java, emptySet<Annotation>(), "clockRecord")
    private val dataTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet<Annotation>(), "dataType")

    override fun fromJson(reader: JsonReader): ClockRecordHealthData {
        // 开始读取JSON对象
        reader.beginObject()

        var clockRecord: ClockRecord? = null
        var dataType: Int? = null

        // 遍历所有键
        while (reader.hasNext()) {
            // An unknown key yields -1 and is skipped together with its value; a JSON null for
            // either known key throws instead of being stored.
            when (reader.selectName(options)) {
                0 -> clockRecord = clockRecordAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("clockRecord", "clockRecord", reader)
                1 -> dataType = dataTypeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dataType", "dataType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 校验必要字段
        if (clockRecord == null) {
            throw Util.missingProperty("clockRecord", "clockRecord", reader)
        }
        // dataType is assigned after construction, so when the key is absent the object keeps
        // whatever value its constructor set; for example, a JSON holding only clockRecord leaves
        // dataType at that constructor value.
        return ClockRecordHealthData(clockRecord).apply {
            this.dataType = dataType ?: this.dataType
        }
    }

    // JSON序列化逻辑
    override fun toJson(writer: JsonWriter, value: ClockRecordHealthData?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // 写入clockRecord字段
        writer.name("clockRecord")
        clockRecordAdapter.toJson(writer, value.clockRecord)

        // 写入dataType字段
        writer.name("dataType")
        dataTypeAdapter.toJson(writer, value.dataType)

        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ClockRecordHealthData").append(')')
    }

}
