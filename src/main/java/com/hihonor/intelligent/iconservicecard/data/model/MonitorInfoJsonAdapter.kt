/*
 * Converts between MonitorInfo and a JSON object holding a trackList array of TrackList and an
 * adCommonTracks array of strings, each handled by a list adapter from Moshi. While reading, mask0
 * records which keys appeared. If both appeared, the primary constructor is called. Otherwise a
 * default-arguments constructor, found by reflection once and kept in constructorRef, receives the
 * mask so that absent fields take their declared defaults.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * MonitorInfo 的生成 JsonAdapter 实现。
 *
 * 负责 [MonitorInfo] 与 JSON 字段 trackList、adCommonTracks 的解析与序列化。
 *
 * @param moshi Moshi 实例，用于创建嵌套类型的 JsonAdapter。
 */
public class MonitorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MonitorInfo>() {
    /**
     * 字段选择器，定位 trackList 与 adCommonTracks。
     */
    val options: JsonReader.Options = JsonReader.Options.of("trackList", "adCommonTracks")

    /**
     * trackList 字段的列表适配器。
     */
    val listOfTrackListAdapter: JsonAdapter<List<TrackList>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrackList::class.java), emptySet(), "trackList")

    /**
     * adCommonTracks 字段的列表适配器。
     */
    val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "adCommonTracks")

    /**
     * 反射构造器缓存，避免重复查找。
     */
    @Volatile
    var constructorRef: Constructor<MonitorInfo>? = null

    /**
     * 从 JsonReader 读取并构造 [MonitorInfo]，逐字段解析并跳过未知字段。
     *
     * @param reader JsonReader，承载当前映射数据。
     * @return MonitorInfo 实例。
     */
    override fun fromJson(reader: JsonReader): MonitorInfo {
        var trackList: List<TrackList>? = null
        var adCommonTracks: List<String>? = null
        // mask0 starts with every bit set (-1); bit 0 stands for trackList and bit 1 for
        // adCommonTracks. Reading a key clears its bit, even when the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> trackList = listOfTrackListAdapter.fromJson(reader).also { mask0 = mask0 and 1.inv() }
                1 -> adCommonTracks = listOfStringAdapter.fromJson(reader).also { mask0 = mask0 and 2.inv() }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 所有字段均已出现时直接调用主构造器
        if (mask0 == 0xfffffffc.toInt()) {
            // With both keys read, mask0 = -1 & ~1 & ~2 = 0xfffffffc.
            return MonitorInfo(
                trackList = trackList,
                adCommonTracks = adCommonTracks,
            )
        }

        // The signature is two Lists, the int mask and the DefaultConstructorMarker class. A
        // concurrent first call may repeat the lookup, and @Volatile makes the cached constructor
        // visible to other threads.
        val constructor = constructorRef ?: MonitorInfo::class.java.getDeclaredConstructor(
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Example: if only trackList is present, mask0 = 0xfffffffe; bit 1 is still set, so
        // adCommonTracks takes its default of null. The trailing null fills the marker parameter.
        return constructor.newInstance(
            trackList,
            adCommonTracks,
            mask0,
            null
        )
    }

    /**
     * 将 [MonitorInfo] 序列化为 JsonWriter。
     *
     * @param writer JsonWriter，用于输出当前映射数据。
     * @param value 待序列化的 MonitorInfo。
     */
    override fun toJson(writer: JsonWriter, value: MonitorInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are always written. A null property is passed to its adapter, and the
        // writer's serializeNulls setting decides whether it shows in the output.
        writer.beginObject()
        writer.name("trackList")
        listOfTrackListAdapter.toJson(writer, value.trackList)
        writer.name("adCommonTracks")
        listOfStringAdapter.toJson(writer, value.adCommonTracks)
        writer.endObject()
    }

    /**
     * 返回适配器描述字符串。
     *
     * @return 描述字符串。
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MonitorInfo").append(')')
    }
}
