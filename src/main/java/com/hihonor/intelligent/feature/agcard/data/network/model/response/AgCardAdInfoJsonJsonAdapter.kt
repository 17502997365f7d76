/*
 * Binds AgCardAdInfoJson to JSON using the same single-pass, presence-mask scheme as the other
 * generated adapter, but with a single field. The material value is decoded and encoded by
 * delegating to whatever adapter Moshi supplies for AgCardMaterialAppJson, so the nested object's
 * rules live there.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardAdInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardAdInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("material")

  private val materialAdapter: JsonAdapter<AgCardMaterialAppJson?> =
      moshi.adapter(AgCardMaterialAppJson::class.java, emptySet(), "material")

  @Volatile
  private var constructorRef: Constructor<AgCardAdInfoJson>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AgCardAdInfoJson)"

  override fun fromJson(reader: JsonReader): AgCardAdInfoJson {
    // Only bit 0 is used; it is cleared when the material key is read.
    var i: Int = -1
    var material: AgCardMaterialAppJson? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          material = materialAdapter.fromJson(reader)
          i = i and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFE is -1 with bit 0 cleared, meaning material was present, so the plain constructor
    // is used. An input of {} keeps the mask at -1 and falls through to the defaults constructor,
    // which sets material to null.
    if (i == 0xFFFFFFFE.toInt()) {
      // All parameters present, invoke the constructor.
      return AgCardAdInfoJson(
          material = material
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor = AgCardAdInfoJson::class.java.getDeclaredConstructor(
            /* p1 = */AgCardMaterialAppJson::class.java,
            /* p2 = */Int::class.javaPrimitiveType!!,
            /* p3 = */Util.DEFAULT_CONSTRUCTOR_MARKER
            )
        constructorRef = localConstructor
      }
      // Some parameters absent: invoke the synthetic defaults constructor with the presence mask.
      return localConstructor.newInstance(
          /* p1 = */material,
          /* p2 = */i,
          /* p3 = */null
          )
    }
  }

  /**
   * Always writes the material key, handing even a null material to materialAdapter to write.
   */
  override fun toJson(writer: JsonWriter, value_: AgCardAdInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("material")
    materialAdapter.toJson(writer, value_.material)
    writer.endObject()
  }
}
