/*
 * Reads and writes GroupStrategy through Moshi while keeping the constructor defaults for keys the
 * JSON leaves out. fromJson records in a bit mask which keys appeared. When all three are present
 * it calls the normal constructor; otherwise it calls the defaults-aware constructor, which it
 * finds by reflection and caches in constructorRef.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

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

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "groupTitle")

  /**
   * The field is volatile so that a constructor cached by one thread is seen by the others;
   * concurrent first calls may each look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<GroupStrategy>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GroupStrategy").append(')') }

  override fun fromJson(reader: JsonReader): GroupStrategy {
    var groupTitle: String? = null
    var groupStrategy: String? = null
    var groupId: String? = null
    // A cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          groupTitle = nullableStringAdapter.fromJson(reader)
          // Bit 0 is groupTitle, bit 1 is groupStrategy and bit 2 is groupId; an explicit JSON
          // null still clears the bit.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          groupStrategy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          groupId = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffff8 means bits 0 to 2 are all cleared. For example, JSON with only groupId gives -1
    // and 0xfffffffb, so bits 0 and 1 stay set, and the reflective path below lets the constructor
    // fill in the defaults for groupTitle and groupStrategy.
    if (mask0 == 0xfffffff8.toInt()) {
      return GroupStrategy(
          groupTitle = groupTitle,
          groupStrategy = groupStrategy,
          groupId = groupId
      )
    }
    val localConstructor: Constructor<GroupStrategy> = this.constructorRef ?:
        GroupStrategy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(groupTitle, groupStrategy, groupId, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: GroupStrategy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupTitle")
    nullableStringAdapter.toJson(writer, value_.groupTitle)
    writer.name("groupStrategy")
    nullableStringAdapter.toJson(writer, value_.groupStrategy)
    writer.name("groupId")
    nullableStringAdapter.toJson(writer, value_.groupId)
    writer.endObject()
  }
}
