/*
 * Reads and writes RefreshPolicy as a JSON object with three string fields through Moshi. fromJson
 * gathers each known field into a local and clears one bit of mask0 for each field it reads. When
 * all three fields arrived it calls the plain constructor. Otherwise it calls a reflective
 * constructor that takes the mask, so unread fields keep their declared defaults, and it caches
 * that constructor in constructorRef. toJson always writes all three names.
 */
package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefreshPolicyJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshPolicy>() {
    /**
     * Index order here is the contract for the when branches in fromJson: 0 is interval, 1 is
     * minInterval, 2 is total.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interval",
        "minInterval",
        "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "interval")

    @Volatile
    private var constructorRef: Constructor<RefreshPolicy>? = null

    public override fun fromJson(reader: JsonReader): RefreshPolicy {
        var interval: String? = null
        var minInterval: String? = null
        var total: String? = null
        // Starts with every bit set; bits 0, 1 and 2 are cleared as interval, minInterval and
        // total are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    interval = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    minInterval = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    total = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Names not in options are dropped together with their values, so extra keys
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared. For example, with only interval present the mask is
        // -1 and ~1 = -2, so the branch below is taken.
        if (mask0 == -8) {
            return RefreshPolicy(
                interval = interval,
                minInterval = minInterval,
                total = total,
            )
        }
        // 存在未读取的字段时，通过合成构造器使用默认值
        val localConstructor: Constructor<RefreshPolicy> = this.constructorRef
            ?: RefreshPolicy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Bits still set in mask0 tell the constructor which parameters take their defaults; the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(interval, minInterval, total, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value: RefreshPolicy?) {
        // A null value throws here.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        stringAdapter.toJson(writer, value.interval)
        writer.name("minInterval")
        stringAdapter.toJson(writer, value.minInterval)
        writer.name("total")
        stringAdapter.toJson(writer, value.total)
        writer.endObject()
    }

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RefreshPolicy").append(')')
    }
}
