/*
 * Reads and writes SkitShowActionJson through Moshi, one field adapter per property, all built
 * once in the constructor. fromJson matches each JSON name against a fixed options table and hands
 * the value to that field's adapter. Unknown keys are skipped. A repeated key overwrites the
 * earlier value. toJson always writes all four names in a fixed order. eventTime is the only
 * property that is enforced: a null value or a missing key ends in an exception.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SkitShowActionJsonJsonAdapter : JsonAdapter<SkitShowActionJson> {
    constructor(moshi: Moshi) : super() {
        // The order of names here fixes the indexes 0 to 3 that selectName returns in fromJson, so
        // it must match the if-chain below.
        this.options = JsonReader.Options.of("bookId", "chapterId", "order", "eventTime")
        this.bookIdAdapter = moshi.adapter(Long::class.javaObjectType, emptySet(), "bookId")
        this.chapterIdAdapter = moshi.adapter(String::class.java, emptySet(), "chapterId")
        this.orderAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "order")
        this.eventTimeAdapter = moshi.adapter(Long::class.java, emptySet(), "eventTime")
    }

    val options: JsonReader.Options

    val bookIdAdapter: JsonAdapter<Long?>

    val chapterIdAdapter: JsonAdapter<String?>

    val orderAdapter: JsonAdapter<Int?>

    val eventTimeAdapter: JsonAdapter<Long>

    override fun fromJson(reader: JsonReader): SkitShowActionJson {
        var bookId: Long? = null
        var chapterId: String? = null
        var order: Int? = null
        // Kept nullable so that a missing key can be told apart from a real value after the loop.
        var eventTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for any name not in options. For {"bookId":5,"x":1}, "bookId" gives 0 and
            // "x" gives -1.
            val selectedIndex = reader.selectName(options)
            if (selectedIndex != -1) {
                if (selectedIndex != 0) {
                    if (selectedIndex != 1) {
                        if (selectedIndex != 2) {
                            if (selectedIndex != 3) {
                                continue
                            } else {
                                // An explicit JSON null for eventTime fails at once, while the
                                // three nullable fields accept null.
                                eventTime = eventTimeAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                                continue
                            }
                        } else {
                            order = orderAdapter.fromJson(reader)
                            continue
                        }
                    } else {
                        chapterId = chapterIdAdapter.fromJson(reader)
                        continue
                    }
                } else {
                    bookId = bookIdAdapter.fromJson(reader)
                    continue
                }
            } else {
                // Both the unknown name and its whole value are consumed, so nested objects or
                // arrays under unknown keys do not break the loop.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // This check runs only after endObject. {"bookId":5} parses fully and then fails here
        // because eventTime is absent.
        return SkitShowActionJson(bookId, chapterId, order, if (eventTime == null) {
            throw Util.missingProperty("eventTime", "eventTime", reader)
        } else {
            eventTime
        })
    }

    override fun toJson(writer: JsonWriter, value_: SkitShowActionJson?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bookId")
        bookIdAdapter.toJson(writer, value_.bookId)
        writer.name("chapterId")
        chapterIdAdapter.toJson(writer, value_.chapterId)
        writer.name("order")
        orderAdapter.toJson(writer, value_.order)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, value_.eventTime)
        writer.endObject()
    }

    /**
     * Produces "GeneratedJsonAdapter(SkitShowActionJson)".
     */
    override fun toString(): String {
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(")
        sb.append("SkitShowActionJson")
        sb.append(')')
        val string = sb.toString()
        return string
    }
}
