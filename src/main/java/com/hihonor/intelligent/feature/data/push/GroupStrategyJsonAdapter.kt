/*
 * Converts GroupStrategy to and from a JSON object with the keys groupTitle, groupStrategy and
 * groupId, all read and written through one shared nullable-String adapter. fromJson records in a
 * bit mask which keys it actually saw. It then builds the object with the plain constructor, or,
 * when a key was absent, with the reflective default-argument constructor that the mask drives.
 * toJson always emits the three names in a fixed order.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupStrategyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GroupStrategy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupTitle", "groupStrategy",
      "groupId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "groupTitle")

  @Volatile
  private var constructorRef: Constructor<GroupStrategy>? = null

  override fun fromJson(reader: JsonReader): GroupStrategy {
    var groupTitle: String? = null
    var groupStrategy: String? = null
    var groupId: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          groupTitle = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          groupStrategy = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          groupId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
      }
    }
    reader.endObject()
    // -8 means bits 0 to 2 were all cleared (-1 & ~1 & ~2 & ~4). With only groupTitle and groupId
    // present, mask0 is -6 and bit 1 stays set, so the else branch gives groupStrategy its
    // default.
    if (mask0 == -8) {
      return GroupStrategy(
          groupTitle = groupTitle,
          groupStrategy = groupStrategy,
          groupId = groupId
      )
    } else {
      val localConstructor: Constructor<GroupStrategy> = this.constructorRef ?:
          GroupStrategy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          groupTitle,
          groupStrategy,
          groupId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GroupStrategy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupTitle")
    stringAdapter.toJson(writer, value_.groupTitle)
    writer.name("groupStrategy")
    stringAdapter.toJson(writer, value_.groupStrategy)
    writer.name("groupId")
    stringAdapter.toJson(writer, value_.groupId)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GroupStrategy").append(')')
    }
}
