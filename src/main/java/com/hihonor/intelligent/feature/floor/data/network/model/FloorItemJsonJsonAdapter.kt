/*
 * Moshi adapter for FloorItemJson that keeps floorId non-null while floorTitle and state stay
 * optional. floorId goes through a non-null string adapter and is checked on both build paths. The
 * optional fields go through a nullable adapter, and their presence is noted in a bit mask.
 * fromJson uses the direct constructor when both optional keys were seen, and the cached
 * reflective defaults constructor otherwise.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FloorItemJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FloorItemJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("floorId", "floorTitle", "state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "floorId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "floorTitle")

  @Volatile
  private var constructorRef: Constructor<FloorItemJson>? = null

  /**
   * A capacity of 35 equals the length of the resulting text: 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("FloorItemJson").append(')') }

  override fun fromJson(reader: JsonReader): FloorItemJson {
    var floorId: String? = null
    var floorTitle: String? = null
    var state: String? = null
    // Only bits 1 (floorTitle) and 2 (state) are ever cleared; floorId has no default, so bit 0
    // stays set on every path.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for floorId fails here, with an error naming the property and
          // the reader's path.
          floorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("floorId", "floorId",
              reader)
        }
        1 -> {
          floorTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared. Example: {"floorId":"f1","state":"on"} leaves
    // 0xfffffffd, so the reflective path runs and floorTitle defaults to null. On either path a
    // missing floorId key throws a missing-property error.
    return if (mask0 == 0xfffffff9.toInt()) {
      FloorItemJson(
        floorId = floorId ?: throw Util.missingProperty("floorId", "floorId", reader),
        floorTitle = floorTitle,
        state = state,
      )
    } else {
      val localConstructorRef = this.constructorRef
      val constructorRef: Constructor<FloorItemJson> =
          localConstructorRef ?: FloorItemJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      constructorRef.newInstance(
          floorId ?: throw Util.missingProperty("floorId", "floorId", reader),
          floorTitle,
          state,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FloorItemJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("floorId")
    stringAdapter.toJson(writer, value_.floorId)
    writer.name("floorTitle")
    nullableStringAdapter.toJson(writer, value_.floorTitle)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.endObject()
  }
}
