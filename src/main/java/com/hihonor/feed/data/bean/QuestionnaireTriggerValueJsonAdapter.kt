/*
 * Converts QuestionnaireTriggerValue to and from a JSON object with the keys behavior and
 * dimensionList. Each element of dimensionList is read and written through the adapter that Moshi
 * supplies for QuestionnaireDimension. fromJson masks the keys it found, then picks the primary
 * constructor or a cached defaults constructor.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class QuestionnaireTriggerValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuestionnaireTriggerValue>() {
  /**
   * Index 0 is behavior and index 1 is dimensionList, in the same order as the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("behavior", "dimensionList")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "behavior")

  private val listAdapter: JsonAdapter<List<QuestionnaireDimension>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuestionnaireDimension::class.java),
      emptySet(), "dimensionList")

  // Cached defaults constructor, used when some fields were absent from the JSON.
  @Volatile
  private var constructorRef: Constructor<QuestionnaireTriggerValue>? = null

  public override fun fromJson(reader: JsonReader): QuestionnaireTriggerValue {
    var behavior: String? = null
    var dimensionList: List<QuestionnaireDimension>? = null
    // Bit 0 tracks behavior and bit 1 tracks dimensionList, and each is cleared on read even when
    // the value is null.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          behavior = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          dimensionList = listAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys present gives 0xfffffffc. If only behavior is present, the mask is 0xfffffffd, and
    // dimensionList gets its null default.
    return if (_mask0 == 0xfffffffc.toInt()) {
      QuestionnaireTriggerValue(
        behavior = behavior,
        dimensionList = dimensionList
      )
    } else {
      // The signature is behavior, then List, then the Int mask and the marker type, and the first
      // successful lookup is cached for later calls.
      @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
      val localConstructor: Constructor<QuestionnaireTriggerValue> = this.constructorRef ?:
          QuestionnaireTriggerValue::class.java.getDeclaredConstructor(
          String::class.java,
          List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        behavior,
        dimensionList,
        _mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: QuestionnaireTriggerValue?) {
    // A null top-level value throws here, so a nullSafe() wrapper is needed to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("behavior")
    stringAdapter.toJson(writer, value_.behavior)
    writer.name("dimensionList")
    listAdapter.toJson(writer, value_.dimensionList)
    writer.endObject()
  }

  /**
   * The capacity of 47 is 21 for the prefix, 25 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("QuestionnaireTriggerValue").append(')')
  }
}
