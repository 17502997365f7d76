/*
 * Converts AppTypeDiffInfo to and from a JSON object with a required "uniqueId" string, a
 * "hasDiff" boolean and an optional "diffInfo" body parsed by the BizAppTypeBody adapter. fromJson
 * collects the values and a bit mask of which defaulted keys it saw. It then builds the object
 * directly or through Kotlin's defaults constructor, which is cached after the first reflective
 * lookup. toJson writes all three keys in that order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AppTypeDiffInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppTypeDiffInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uniqueId", "hasDiff",
      "diffInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasDiff")

  private val bizAppTypeBodyAdapter: JsonAdapter<BizAppTypeBody> =
      moshi.adapter(BizAppTypeBody::class.java, emptySet(), "diffInfo")

  @Volatile
  private var constructorRef: Constructor<AppTypeDiffInfo>? = null

  override fun fromJson(reader: JsonReader): AppTypeDiffInfo {
    var uniqueId: String? = null
    // Starts as false so a non-null Boolean is on hand; when the key is absent its mask bit stays
    // set and the constructor applies its default false.
    var hasDiff: Boolean? = false
    var diffInfo: BizAppTypeBody? = null
    // Bit 1 is hasDiff and bit 2 is diffInfo. Bit 0 belongs to uniqueId, which has no default, so
    // it is never cleared and uniqueId is checked separately instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uniqueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueId",
              "uniqueId", reader)
        }
        1 -> {
          // An explicit JSON null is rejected here, unlike diffInfo, which accepts null.
          hasDiff = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasDiff",
              "hasDiff", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          diffInfo = bizAppTypeBodyAdapter.fromJson(reader)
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
    // For example, reading both defaulted keys clears bits 1 and 2 of -1, giving 0xfffffff9.
    // hasDiff!! cannot fail in this branch, because reaching it means the hasDiff key was read,
    // and a null value there would already have thrown.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppTypeDiffInfo(
          uniqueId = uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader),
          hasDiff = hasDiff!!,
          diffInfo = diffInfo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AppTypeDiffInfo> = this.constructorRef ?:
          AppTypeDiffInfo::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, BizAppTypeBody::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {

            this.constructorRef = it }
      return localConstructor.newInstance(
          uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader),
          hasDiff,
          diffInfo,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppTypeDiffInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uniqueId")
    stringAdapter.toJson(writer, value_.uniqueId)
    writer.name("hasDiff")
    booleanAdapter.toJson(writer, value_.hasDiff)
    writer.name("diffInfo")
    bizAppTypeBodyAdapter.toJson(writer, value_.diffInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AppTypeDiffInfo").append(')') }
}
