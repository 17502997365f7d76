/*
 * Converts InfoLaunchesJson to and from a JSON object. Reading fills locals for the three known
 * keys and skips the rest. A bit mask records whether frequencyCtrlInfoList appeared, because it
 * is the only parameter with a default. If it appeared, the data class constructor is called
 * directly. Otherwise the synthetic defaults constructor is called so that Kotlin applies the
 * default; that constructor is looked up once by reflection and cached. Writing emits the three
 * keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoLaunchesJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoLaunchesJson>() {
    /**
     * Each name's position is the index that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("launchId", "contentChannel",
            "frequencyCtrlInfoList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "launchId")

    /**
     * Built from the parameterized type List<FreqCtrlInfo>, so each element goes through Moshi's
     * FreqCtrlInfo adapter; it is nullable, so a JSON null is accepted.
     */
    private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FreqCtrlInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FreqCtrlInfo::class.java),
            emptySet(), "frequencyCtrlInfoList")

    @Volatile
    private var constructorRef: Constructor<InfoLaunchesJson>? = null

    override fun fromJson(reader: JsonReader): InfoLaunchesJson {
        var launchId: String? = null
        var contentChannel: String? = null
        var frequencyCtrlInfoList: List<FreqCtrlInfo>? = null
        reader.beginObject()
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both required strings reject a JSON null at once, while an absent key is caught
                // only after the loop, by missingProperty.
                0 -> launchId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("launchId", "launchId", reader)
                1 -> {
                    contentChannel = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("contentChannel", "contentChannel", reader)
                }
                2 -> {
                    frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
                    // Cleared even when the value read is null, so an explicit null is kept as
                    // given and not replaced by the default.
                    mask = mask and (1 shl 2).inv()

                }
            }
        }
        reader.endObject()
        // -1 with bit 2 cleared is 0xFFFFFFFB, which means the list key was present.
        if (mask == 0xFFFFFFFB.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InfoLaunchesJson(
                    launchId = launchId ?:
                            throw Util.missingProperty("launchId", "launchId", reader),
                    contentChannel = contentChannel ?:
                            throw Util.missingProperty("contentChannel", "contentChannel", reader),
                    frequencyCtrlInfoList = frequencyCtrlInfoList
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<InfoLaunchesJson> =
                    this.constructorRef ?:
                    InfoLaunchesJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    launchId ?:
                            throw Util.missingProperty("launchId", "launchId", reader),
                    contentChannel ?:
                            throw Util.missingProperty("contentChannel", "contentChannel", reader),
                    frequencyCtrlInfoList,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InfoLaunchesJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("launchId")
        stringAdapter.toJson(writer, value_.launchId)
        writer.name("contentChannel")
        stringAdapter.toJson(writer, value_.contentChannel)
        writer.name("frequencyCtrlInfoList")
        frequencyCtrlInfoListAdapter.toJson(writer, value_.frequencyCtrlInfoList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InfoLaunchesJson)"
    }
}
