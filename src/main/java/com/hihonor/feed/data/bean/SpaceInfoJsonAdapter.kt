/*
 * Converts SpaceInfo to and from JSON with Moshi, using one delegate adapter per property fetched
 * from the given Moshi at construction. fromJson decodes each matched key through its delegate and
 * clears a mask bit for each optional property seen. It then builds through the plain constructor,
 * or through the default-argument constructor cached in constructorRef when some are absent.
 * spaceCode is the only property whose absence or null makes reading fail.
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
 * GeneratedJsonAdapter for [SpaceInfo]
 */
public class SpaceInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpaceInfo>() {
  /**
   * Key order fixes the indexes selectName returns, 0 for spaceCode through 6 for weight, matching
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "spaceName",
      "specInfo", "locInfo", "recallSourceInfo", "spaceExtraConfig", "weight")

  private val spaceCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "spaceCode")

  private val spaceNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "spaceName")

  private val specInfoAdapter: JsonAdapter<SpecInfo?> = moshi.adapter(SpecInfo::class.java,
      emptySet(), "specInfo")

  private val locInfoAdapter: JsonAdapter<LocInfo?> = moshi.adapter(LocInfo::class.java,
      emptySet(), "locInfo")

  private val recallSourceInfoAdapter: JsonAdapter<RecallSourceInfo?> =
      moshi.adapter(RecallSourceInfo::class.java, emptySet(), "recallSourceInfo")

  private val spaceExtraConfigAdapter: JsonAdapter<List<SpaceExtraConfigBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SpaceExtraConfigBean::class.java),
      emptySet(), "spaceExtraConfig")

  /**
   * Boxed Integer type, so a JSON null weight can come back as null.
   */
  private val weightAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "weight")

  /**
   * Holds the default-argument constructor after its first reflective lookup; threads racing on
   * the first call may each look it up, and the last write stays.
   */
  @Volatile
  private var constructorRef: Constructor<SpaceInfo>? = null

  override fun fromJson(reader: JsonReader): SpaceInfo {
    var spaceCode: String? = null
    var spaceName: String? = null
    var specInfo: SpecInfo? = null
    var locInfo: LocInfo? = null
    var recallSourceInfo: RecallSourceInfo? = null
    var spaceExtraConfig: List<SpaceExtraConfigBean>? = null
    var weight: Int? = null
    // Bits 1 to 6 stand for spaceName through weight and start set; a bit still set at the end
    // tells the constructor to use that parameter's default. Bit 0 (spaceCode) is never cleared,
    // since it has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key leaves spaceCode null for the check after the loop, while an explicit JSON
        // null fails here; a repeated key overwrites the earlier value, as in every branch.
        0 -> spaceCode = spaceCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spaceCode",
            "spaceCode", reader)
        1 -> {
          spaceName = spaceNameAdapter.fromJson(reader)
          // A JSON null also clears the bit, so the property is set to null instead of defaulted,
          // which yields the same value.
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
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff81 is -1 with bits 1 to 6 cleared: all six optional keys appeared. E.g. reading only
    // spaceCode and weight gives 0xffffffbf and takes the else branch.
    if (mask0 == 0xffffff81.toInt()) {
      return SpaceInfo(
          spaceCode = spaceCode ?: throw Util.missingProperty("spaceCode", "spaceCode", reader),
          spaceName = spaceName,
          specInfo = specInfo,
          locInfo = locInfo,
          recallSourceInfo = recallSourceInfo,
          spaceExtraConfig = spaceExtraConfig,
          weight = weight
      )
    } else {
      // Lookup lists the seven property types, then the int mask and the marker type, matching the
      // constructor Kotlin provides for default arguments.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<SpaceInfo> =
          this.constructorRef ?: SpaceInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, SpecInfo::class.java, LocInfo::class.java,
          RecallSourceInfo::class.java, List::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Each still-set bit in mask0 swaps the null passed for that property's default, e.g. bits 1
      // to 5 in the spaceCode-and-weight case; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          spaceCode ?: throw Util.missingProperty("spaceCode", "spaceCode", reader),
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
   * Writes all seven names in the same order as options, each value going through its own
   * delegate; a null SpaceInfo itself is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: SpaceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spaceCode")
    spaceCodeAdapter.toJson(writer, value_.spaceCode)
    writer.name("spaceName")
    spaceNameAdapter.toJson(writer, value_.spaceName)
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
   * Capacity 31 is the exact length: 21 for "GeneratedJsonAdapter(", 9 for SpaceInfo and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SpaceInfo").append(')') }
}
