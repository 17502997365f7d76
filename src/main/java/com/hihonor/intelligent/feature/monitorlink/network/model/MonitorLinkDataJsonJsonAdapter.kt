/*
 * Reads and writes MonitorLinkDataJson, whose single property maps to the JSON key "list". The
 * elements are handled by a List<MonitorLinkJson> adapter that Moshi provides. A one-bit mask
 * records whether the key appeared, and this chooses between the primary constructor and a cached
 * reflective defaults constructor.
 */
package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class MonitorLinkDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitorLinkDataJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * The last argument is the Kotlin property name, while the JSON key stays "list", as set in
     * options.
     */
    private val listOfMonitorLinkJsonAdapter: JsonAdapter<List<MonitorLinkJson>?> =
            moshi.adapter<List<MonitorLinkJson>?>(Types.newParameterizedType(MutableList::class.java,
            MonitorLinkJson::class.java), emptySet(), "monitorLinkList")

    @Volatile
    private var constructorRef: Constructor<MonitorLinkDataJson>? = null

    override fun fromJson(reader: JsonReader): MonitorLinkDataJson {
        var monitorLinkList: List<MonitorLinkJson>? = null
        // Only bit 0 is used. A present "list" key, even one with a null value, gives 0xfffffffe
        // and the primary constructor. An absent key keeps -1, so the defaults constructor
        // supplies the default of null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    monitorLinkList = listOfMonitorLinkJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
          return MonitorLinkDataJson(
              monitorLinkList = monitorLinkList
          )
        } else {
          val localConstructor = constructorRef
          // The defaults constructor takes the list, then the int mask, then the marker, which is
          // passed as null.
          val constructor = localConstructor ?:
              MonitorLinkDataJson::class.java.getDeclaredConstructor(List::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
          return constructor.newInstance(
              monitorLinkList,
              mask0,
              null
          )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MonitorLinkDataJson?) {
       Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      // Writes under "list", the same key fromJson reads, so this adapter's output reads back to
      // an equal list.
      writer.name("list")
      listOfMonitorLinkJsonAdapter.toJson(writer, value_!!.monitorLinkList)
      writer.endObject()
    }

    /**
     * 41 = 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MonitorLinkDataJson").append(')')
    }
}
