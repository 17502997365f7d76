/*
 * Moshi JSON adapter for GroupStrategy. It maps groupTitle, groupStrategy and groupId, in that
 * option order, to the indexes 0, 1 and 2. fromJson clears one mask bit for each field it reads.
 * When all three fields were present, it calls the constructor directly. Otherwise it calls the
 * reflected default-argument constructor, cached in constructorRef, and passes the mask so that
 * missing fields take their declared defaults. toJson writes all three names, null values
 * included, and throws on a null object.
 */
package com.hihonor.intelligent.feature.minepage.push.model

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

  /**
   * All three fields are String?, so this one nullable String adapter serves each of them.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "groupTitle")

  @Volatile
  private var constructorRef: Constructor<GroupStrategy>? = null

  override fun fromJson(reader: JsonReader): GroupStrategy {
    reader.beginObject()
    var groupTitle: String? = null
    var groupStrategy: String? = null
    var groupId: String? = null
    // Bits 0, 1 and 2 stand for groupTitle, groupStrategy and groupId, and each read clears its
    // bit. For example, JSON with only groupId clears bit 2 and leaves 0xfffffffb. That is not
    // 0xfffffff8, so the reflective path runs and title and strategy get their defaults.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          groupTitle = stringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          groupStrategy = stringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          groupId = stringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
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
    if (mask0 == 0xfffffff8.toInt()) {
      return GroupStrategy(
        groupTitle = groupTitle,
        groupStrategy = groupStrategy,
        groupId = groupId
      )
    } else {
      val localConstructor: Constructor<GroupStrategy> = this.constructorRef ?:
          GroupStrategy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          groupTitle, 
          groupStrategy, 
          groupId, 
          mask0,
          null)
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
      append("GeneratedJsonAdapter(").append("GroupStrategy").append(')') }
}
