/*
 * Converts BizIndexConditionStr to and from a JSON object with the single key "messageInstanceId".
 * fromJson records in a bit mask whether the key appeared. If it did, fromJson calls the
 * constructor directly. Otherwise it calls the defaults constructor by reflection and caches that
 * constructor in constructorRef. toJson always writes the one key.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BizIndexConditionStrJsonAdapter(moshi: Moshi) : JsonAdapter<BizIndexConditionStr>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "messageInstanceId")

    @Volatile
    private var constructorRef: Constructor<BizIndexConditionStr>? = null

    public override fun fromJson(reader: JsonReader): BizIndexConditionStr {
        var messageInstanceId: String? = null
        // Bit 0 stands for messageInstanceId and is cleared when the key is read, even if its
        // value is JSON null. An empty object {} leaves the mask at -1.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    messageInstanceId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // When the key is present, the mask is 0xfffffffe. When it is absent, the mask stays -1,
        // so the reflective path runs with bit 0 set and the property takes its default.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BizIndexConditionStr(
                    messageInstanceId
            )
        }
        // Reflectively invoke the synthetic defaults constructor then
        var localConstructor: Constructor<BizIndexConditionStr>? = this.constructorRef
        if (localConstructor == null) {
            localConstructor = BizIndexConditionStr::class.java.getDeclaredConstructor(
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter of the defaults constructor looked up
        // above.
        return localConstructor.newInstance(
                messageInstanceId,
                mask,
                null
        )
    }

    public override fun toJson(writer: JsonWriter, value: BizIndexConditionStr?) {
        // A null value throws here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId as String?)
        writer.endObject()
    }

    /**
     * The capacity of 42 equals the length of "GeneratedJsonAdapter(BizIndexConditionStr)": 21 +
     * 20 + 1 characters.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BizIndexConditionStr").append(')')
    }
}
