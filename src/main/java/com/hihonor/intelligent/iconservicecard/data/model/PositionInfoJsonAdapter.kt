/*
 * Converts PositionInfo to and from a JSON object with four keys: three go through one shared
 * boxed-Int adapter and one through a string adapter. fromJson records in a bit mask which keys
 * were seen. If all four appeared it calls the normal constructor; otherwise it calls the Kotlin
 * defaults constructor, found by reflection and cached in a field, so absent keys take the class's
 * declared defaults. toJson writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class PositionInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PositionInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expectIndex", "indexWeight",
      "sortingIndex", "positionGroup")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expectIndex")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "positionGroup")

  /**
   * Cached defaults constructor, looked up on first need; concurrent first calls may each do the
   * lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PositionInfo>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(PositionInfo)"

  @Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): PositionInfo {
    reader.beginObject()
    var expectIndex: Int? = null
    var indexWeight: Int? = null
    var sortingIndex: Int? = null
    var positionGroup: String? = null
    // Starts with every bit set, and each key read clears its own bit (expectIndex 0x1,
    // indexWeight 0x2, sortingIndex 0x4, positionGroup 0x8); a key present with an explicit JSON
    // null still clears its bit.
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          expectIndex = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          indexWeight = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          sortingIndex = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          positionGroup = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all four low bits were cleared. Example: input with just expectIndex and
    // positionGroup leaves 0xfffffff6, so bits 0x2 and 0x4 remain and indexWeight and sortingIndex
    // come from their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PositionInfo(
          expectIndex = expectIndex,
          indexWeight = indexWeight,
          sortingIndex = sortingIndex,
          positionGroup = positionGroup
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PositionInfo> =
          this.constructorRef ?: PositionInfo::class.java.getDeclaredConstructor(
              Int::class.javaObjectType,
              Int::class.javaObjectType,
              Int::class.javaObjectType,
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask, then null for the marker
      // parameter.
      return localConstructor.newInstance(
          expectIndex,
          indexWeight,
          sortingIndex,
          positionGroup,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, info: PositionInfo?) {
    if (info == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expectIndex")
    integerAdapter.toJson(writer, info.expectIndex)
    writer.name("indexWeight")
    integerAdapter.toJson(writer, info.indexWeight)
    writer.name("sortingIndex")
    integerAdapter.toJson(writer, info.sortingIndex)
    writer.name("positionGroup")
    stringAdapter.toJson(writer, info.positionGroup)
    writer.endObject()
  }
}
