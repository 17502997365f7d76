/*
 * Reads and writes SpaceInfoJson as a four-key JSON object, handing each field to its own nullable
 * adapter. Only spaceExtraConfig and recallSourceInfo, which default to null in SpaceInfoJson, are
 * tracked in the presence mask. When both appear, fromJson calls the constructor directly;
 * otherwise it goes through a reflectively found default-arguments constructor cached in
 * constructorRef. toJson writes all four keys in declaration order and rejects a null value.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/*
 * GENERATED SOURCE - DO NOT MODIFY.
 */
@OptIn(ExperimentalStdlibApi::class)
class SpaceInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpaceInfoJson>() {
  /**
   * selectName returns a key's index in this list, so the order here must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("spaceCode", "locInfo", "spaceExtraConfig", "recallSourceInfo")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "spaceCode")

  private val nullableLocInfoJsonAdapter: JsonAdapter<LocInfoJson?> =
      moshi.adapter(LocInfoJson::class.java, emptySet(), "locInfo")

  /**
   * The parameterized List type makes Moshi decode each element with the SpaceExtraConfigJson
   * adapter.
   */
  private val nullableListOfSpaceExtraConfigJsonAdapter: JsonAdapter<List<SpaceExtraConfigJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SpaceExtraConfigJson::class.java), emptySet(), "spaceExtraConfig")

  private val nullableRecallSourceInfoJsonAdapter: JsonAdapter<RecallSourceInfoJson?> =
      moshi.adapter(RecallSourceInfoJson::class.java, emptySet(), "recallSourceInfo")

  /**
   * Volatile lets a constructor cached by one thread be seen by the others; a race only repeats
   * the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SpaceInfoJson>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SpaceInfoJson").append(')') }

  override fun fromJson(reader: JsonReader): SpaceInfoJson {
    var mask0 = -1
    var spaceCode: String? = null
    var locInfo: LocInfoJson? = null
    var spaceExtraConfig: List<SpaceExtraConfigJson>? = null
    var recallSourceInfo: RecallSourceInfoJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // spaceCode and locInfo clear no mask bits because they have no defaults; if a key is
        // absent, its value stays null.
        0 -> spaceCode = nullableStringAdapter.fromJson(reader)
        1 -> locInfo = nullableLocInfoJsonAdapter.fromJson(reader)
        2 -> {
          spaceExtraConfig = nullableListOfSpaceExtraConfigJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          recallSourceInfo = nullableRecallSourceInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 has bits 2 and 3 cleared. If only spaceExtraConfig was present, the mask is
    // 0xfffffffb, bit 3 is still set, and recallSourceInfo falls back to its default of null.
    if (mask0 == 0xfffffff3.toInt()) {
      @Suppress("RemoveRedundantQualifierName")
      return SpaceInfoJson(
        spaceCode = spaceCode,
        locInfo = locInfo,
        spaceExtraConfig = spaceExtraConfig,
        recallSourceInfo = recallSourceInfo
      )
    } else {
      val localConstructor: Constructor<SpaceInfoJson> = this.constructorRef ?:
          SpaceInfoJson::class.java.getDeclaredConstructor(String::class.java,
          LocInfoJson::class.java, List::class.java, RecallSourceInfoJson::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter that sets this constructor apart from the
      // primary one.
      return localConstructor.newInstance(
          spaceCode,
          locInfo,
          spaceExtraConfig,
          recallSourceInfo,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SpaceInfoJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceCode")
    nullableStringAdapter.toJson(writer, value.spaceCode)
    writer.name("locInfo")
    nullableLocInfoJsonAdapter.toJson(writer, value.locInfo)
    writer.name("spaceExtraConfig")
    nullableListOfSpaceExtraConfigJsonAdapter.toJson(writer, value.spaceExtraConfig)
    writer.name("recallSourceInfo")
    nullableRecallSourceInfoJsonAdapter.toJson(writer, value.recallSourceInfo)
    writer.endObject()
  }
}
