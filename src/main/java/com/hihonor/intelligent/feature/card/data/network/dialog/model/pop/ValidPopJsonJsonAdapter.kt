/*
 * Moshi adapter for ValidPopJson, whose single popInfo key is parsed as a list by Moshi's
 * collection adapter; that adapter hands each element to the ValidPopInfoJson adapter that Moshi
 * resolves. fromJson uses a one-bit presence mask to choose between the plain constructor and the
 * reflective default-argument constructor.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ValidPopJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("popInfo")

    private val popInfoAdapter: JsonAdapter<List<ValidPopInfoJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ValidPopInfoJson::class.java
            ), emptySet(), "popInfo"
        )

    @Volatile
    private var constructorRef: Constructor<ValidPopJson>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ValidPopJson"})"
    }

    override fun fromJson(reader: JsonReader): ValidPopJson {
        var popInfo: List<ValidPopInfoJson>? = null
        // Only bit 0x1 is used, and it is cleared whenever popInfo is read, including an explicit
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    popInfo = popInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means popInfo was present. Otherwise, for example with an empty object {},
        // mask0 stays -1 and the default-argument constructor gives popInfo its null default.
        return if (mask0 == 0xfffffffe.toInt()) {
            ValidPopJson(popInfo = popInfo)
        } else {
            // The synthetic constructor takes the list, the Int mask and the marker, so the
            // reflective lookup must list exactly these three types.
            val localConstructor: Constructor<ValidPopJson> =
                constructorRef ?: ValidPopJson::class.java.getDeclaredConstructor(
                    MutableList::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            localConstructor.newInstance(popInfo, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ValidPopJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popInfo")
        popInfoAdapter.toJson(writer, value.popInfo)
        writer.endObject()
    }
}
