/*
 * Converts SpaceInfoJson to and from JSON with Moshi, following the same mask-and-constructor path
 * as SpaceInfoJsonAdapter. Here every property is optional and nullable, so reading never fails on
 * a missing or null key. One nullable String adapter, spaceCodeAdapter, handles both spaceCode and
 * spaceName. constructorRef caches the default-argument constructor across calls.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [SpaceInfoJson]
 */
public class SpaceInfoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpaceInfoJson>() {
  /**
   * Key order fixes the indexes selectName returns, 0 for spaceCode through 6 for weight.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "spaceName",
      "specInfo", "locInfo", "recallSourceInfo", "spaceExtraConfig", "weight")

  /**
   * Serves spaceName as well, since both properties are nullable strings.
   */
  private val spaceCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "spaceCode")

  private val specInfoAdapter: JsonAdapter<SpecInfoJson?> =
      moshi.adapter(SpecInfoJson::class.java, emptySet(), "specInfo")

  private val locInfoAdapter: JsonAdapter<LocInfoJson?> =
      moshi.adapter(LocInfoJson::class.java, emptySet(), "locInfo")

  private val recallSourceInfoAdapter: JsonAdapter<RecallSourceInfoJson?> =
      moshi.adapter(RecallSourceInfoJson::class.java, emptySet(), "recallSourceInfo")

  private val spaceExtraConfigAdapter: JsonAdapter<List<SpaceExtraConfigBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SpaceExtraConfigBean::class.java),
      emptySet(), "spaceExtraConfig")

  private val weightAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "weight")

  /**
   * Holds the default-argument constructor after its first lookup; a race on the first call only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SpaceInfoJson>? = null

  override fun fromJson(reader: JsonReader): SpaceInfoJson {
    var spaceCode: String? = null
    var spaceName: String? = null
    var specInfo: SpecInfoJson? = null
    var locInfo: LocInfoJson? = null
    var recallSourceInfo: RecallSourceInfoJson? = null
    var spaceExtraConfig: List<SpaceExtraConfigBean>? = null
    var weight: Int? = null
    // Unlike SpaceInfo, bit 0 also tracks spaceCode because it has a default, so bits 0 to 6 cover
    // the seven properties in declaration order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check: a missing key or JSON null leaves spaceCode null.
        0 -> {
          spaceCode = spaceCodeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Decoded with the spaceCode adapter, which returns a nullable String as spaceName
          // needs.
          spaceName = spaceCodeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          specInfo = specInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          locInfo = locInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          recallSourceInfo = recallSourceInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          spaceExtraConfig = spaceExtraConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          weight = weightAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with bits 0 to 6 cleared: all seven keys appeared. E.g. an object holding
    // only spaceCode gives 0xfffffffe, leaving bits 1 to 6 set so the constructor below defaults
    // those six.
    if (mask0 == 0xffffff80.toInt()) {
      return SpaceInfoJson(
          spaceCode = spaceCode,
          spaceName = spaceName,
          specInfo = specInfo,
          locInfo = locInfo,
          recallSourceInfo = recallSourceInfo,
          spaceExtraConfig = spaceExtraConfig,
          weight = weight
      )
    } else {
      // Lookup lists the seven property types, then the int mask and marker type of the
      // default-argument constructor.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<SpaceInfoJson> =
          this.constructorRef ?: SpaceInfoJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, SpecInfoJson::class.java, LocInfoJson::class.java,
          RecallSourceInfoJson::class.java, List::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // spaceCode goes in unchecked; if absent its mask bit is set and the default applies.
      return localConstructor.newInstance(
          spaceCode,
          spaceName,
          specInfo,
          locInfo,
          recallSourceInfo,
          spaceExtraConfig,
          weight,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all seven names in options order, with spaceName again going through the spaceCode
   * adapter; a null SpaceInfoJson itself is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: SpaceInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceCode")
    spaceCodeAdapter.toJson(writer, value_.spaceCode)
    writer.name("spaceName")
    spaceCodeAdapter.toJson(writer, value_.spaceName)
    writer.name("specInfo")
    specInfoAdapter.toJson(writer, value_.specInfo)
    writer.name("locInfo")
    locInfoAdapter.toJson(writer, value_.locInfo)
    writer.name("recallSourceInfo")
    recallSourceInfoAdapter.toJson(writer, value_.recallSourceInfo)
    writer.name("spaceExtraConfig")
    spaceExtraConfigAdapter.toJson(writer, value_.spaceExtraConfig)
    writer.name("weight")
    weightAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for SpaceInfoJson and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SpaceInfoJson").append(')') }
}
