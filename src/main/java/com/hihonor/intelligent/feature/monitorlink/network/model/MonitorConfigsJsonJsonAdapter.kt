/*
 * Reads and writes MonitorConfigsJson as a JSON object with the keys "action", "links" and
 * "applicationId". Reading tracks which keys were seen in a three-bit mask. The primary
 * constructor is called only when all three keys appeared; otherwise the mask is passed to a
 * cached reflective defaults constructor. Writing always emits all three keys in declaration
 * order.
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

class MonitorConfigsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitorConfigsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "links",
            "applicationId")

    /**
     * One String adapter serves both action and applicationId, because they share a type and have
     * no qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "action")

    /**
     * The type is built from MutableList, which on the JVM maps to the same java.util.List as the
     * property's List<LinkJson>?.
     */
    private val listOfLinkJsonAdapter: JsonAdapter<List<LinkJson>?> =
            moshi.adapter<List<LinkJson>?>(Types.newParameterizedType(MutableList::class.java,
            LinkJson::class.java), emptySet(), "links")

    @Volatile
    private var constructorRef: Constructor<MonitorConfigsJson>? = null

    override fun fromJson(reader: JsonReader): MonitorConfigsJson {
        var action: String? = null
        var links: List<LinkJson>? = null
        var applicationId: String? = null
        // Bits 0, 1 and 2 stand for action, links and applicationId. A bit left set tells the
        // defaults constructor to use that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    links = listOfLinkJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    applicationId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three bits cleared the mask is 0xfffffff8. For example, when the "links" key is
        // missing the mask is 0xfffffffa, so the else branch runs and links takes its default of
        // null.
        if (mask0 == 0xfffffff8.toInt()) {
          return MonitorConfigsJson(
              action = action,
              links = links,
              applicationId = applicationId
          )
        } else {
          val localConstructor = constructorRef
          // The lookup lists the three property types, then the int mask, then the marker. The
          // list parameter is given as the raw List::class.java because generic types are erased
          // on the JVM.
          val constructor = localConstructor ?:
              MonitorConfigsJson::class.java.getDeclaredConstructor(String::class.java,
                  List::class.java, String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
          return constructor.newInstance(
              action,
              links,
              applicationId,
              mask0,
              null
          )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MonitorConfigsJson?) {
       Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("action")
      stringAdapter.toJson(writer, value_!!.action)
      writer.name("links")
      listOfLinkJsonAdapter.toJson(writer, value_.links)
      writer.name("applicationId")
      stringAdapter.toJson(writer, value_.applicationId)
      writer.endObject()
    }

    /**
     * 40 = 21 + 18 + 1 characters.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("MonitorConfigsJson").append(')')
    }
}
