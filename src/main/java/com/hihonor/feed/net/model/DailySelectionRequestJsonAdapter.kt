/*
 * Converts DailySelectionRequest to and from JSON with Moshi. fromJson matches each key against a
 * fixed name table and parses the value with a per-type child adapter. For every constructor
 * parameter that has a default, it clears a bit in an int mask once that value is read. The final
 * mask decides whether the constructor is called directly or through the reflective defaults
 * constructor, whose lookup is cached on the instance. sessionStartMode is not a constructor
 * argument and is assigned afterwards, and toJson writes every property name in a fixed order
 * through the same child adapters.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DailySelectionRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailySelectionRequest>() {
  /**
   * selectName returns the position of a key in this list, and the when branches in fromJson match
   * on those positions, so reordering or inserting names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoryId", "categoryVersion",
      "offPersonalRec", "needVideoDetail", "callPosition", "osVersion", "videoCodecType", "model",
      "locInfo", "extFeature", "ueoSwitch", "bizStrategies", "experiment", "bizStrategiesDigest",
      "sceneCode", "sessionId", "rootCategoryId", "interestTags", "sessionStartMode")

  /**
   * Used for properties that must not be null (categoryId, callPosition, osVersion,
   * videoCodecType, sceneCode), so a JSON null read for them makes fromJson throw; the last
   * argument only names the property in lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryId")

  /**
   * javaObjectType requests the boxed Long adapter so the property can hold null; intAdapter does
   * the same for the four Int? properties offPersonalRec, needVideoDetail, model and ueoSwitch.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "categoryVersion")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "offPersonalRec")

  private val locInfoJsonAdapter: JsonAdapter<LocInfoJson?> =
      moshi.adapter(LocInfoJson::class.java, emptySet(), "locInfo")

  private val extFeatureJsonAdapter: JsonAdapter<ExtFeatureJson?> =
      moshi.adapter(ExtFeatureJson::class.java, emptySet(), "extFeature")

  private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
      emptySet(), "bizStrategies")

  private val experimentJsonAdapter: JsonAdapter<ExperimentJson?> =
      moshi.adapter(ExperimentJson::class.java, emptySet(), "experiment")

  /**
   * Same String type as stringAdapter but typed nullable, so a JSON null is stored as null instead
   * of causing an exception.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bizStrategiesDigest")

  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "interestTags")

  @Volatile
  private var constructorRef: Constructor<DailySelectionRequest>? = null

  /**
   * Capacity 43 is the exact length: 21 characters for the prefix with its parenthesis, 21 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DailySelectionRequest").append(')') } 

  override fun fromJson(reader: JsonReader): DailySelectionRequest {
    // Records whether the key appeared at all, so an explicit JSON null still overwrites
    // sessionStartMode while an absent key leaves the value the constructor gave it.
    var sessionStartMode_set = false
    var sceneCode: String? = null
    var categoryId: String? = null
    var categoryVersion: Long? = null
    var offPersonalRec: Int? = null
    var needVideoDetail: Int? = null
    var callPosition: String? = null
    var osVersion: String? = null
    var videoCodecType: String? = null
    var model: Int? = null
    var locInfo: LocInfoJson? = null
    var extFeature: ExtFeatureJson? = null
    var ueoSwitch: Int? = null
    var bizStrategies: List<BizStrategyiesJson>? = null
    var experiment: ExperimentJson? = null
    var bizStrategiesDigest: String? = null
    var sessionId: String? = null
    var rootCategoryId: String? = null
    var interestTags: List<String>? = null
    var sessionStartMode: String? = null
    // Starts with every bit set; bit n stands for constructor parameter n and is cleared when that
    // defaulted parameter is read, matching the Kotlin defaults constructor where a set bit means
    // use the default. Bits 0, 1, 2 and 4 (categoryId, categoryVersion, offPersonalRec,
    // callPosition) are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key present with a null value fails here with unexpectedNull, while a missing key is
          // reported later as missingProperty.
          categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
              "categoryId", reader)
        }
        1 -> categoryVersion = longAdapter.fromJson(reader)
        2 -> offPersonalRec = intAdapter.fromJson(reader)
        3 -> {
          needVideoDetail = intAdapter.fromJson(reader)
          // 0xfffffff7 clears bit 3, the needVideoDetail parameter; each later branch clears the
          // bit at its parameter position, up to bit 17 for interestTags. A repeated key
          // overwrites the value and leaves the bit cleared.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          callPosition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callPosition",
              "callPosition", reader)
        }
        5 -> {
          // For osVersion, videoCodecType and sceneCode a JSON null throws, but an absent key
          // keeps the bit set so the constructor supplies the default.
          osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
              "osVersion", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          videoCodecType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("videoCodecType", "videoCodecType", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          model = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          locInfo = locInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          extFeature = extFeatureJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          ueoSwitch = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          bizStrategies = bizStrategiesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          experiment = experimentJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          bizStrategiesDigest = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          sceneCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sceneCode",
              "sceneCode", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          sessionId = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          rootCategoryId = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          interestTags = stringListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          sessionStartMode = optionalStringAdapter.fromJson(reader)
          sessionStartMode_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localResult: DailySelectionRequest
    // 0xfffc0017 is -1 with bits 3 and 5 to 17 cleared, meaning every defaulted parameter was
    // present. Example: a body with only categoryId, callPosition and osVersion leaves mask0 at
    // 0xffffffdf, so the else branch runs and the constructor fills the other defaults. The as
    // String casts hold because those bits are cleared only after a non-null read.
    if (mask0 == 0xfffc0017.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      localResult = DailySelectionRequest(
          categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
          categoryVersion = categoryVersion,
          offPersonalRec = offPersonalRec,
          needVideoDetail = needVideoDetail,
          callPosition = callPosition ?: throw Util.missingProperty("callPosition", "callPosition",
              reader),
          osVersion = osVersion as String,
          videoCodecType = videoCodecType as String,
          model = model,
          locInfo = locInfo,
          extFeature = extFeature,
          ueoSwitch = ueoSwitch,
          bizStrategies = bizStrategies,
          experiment = experiment,
          bizStrategiesDigest = bizStrategiesDigest,
          sceneCode = sceneCode as String,
          sessionId = sessionId,
          rootCategoryId = rootCategoryId,
          interestTags = interestTags
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DailySelectionRequest> = this.constructorRef ?:
          DailySelectionRequest::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          LocInfoJson::class.java, ExtFeatureJson::class.java, Int::class.javaObjectType,
          List::class.java, ExperimentJson::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0 for the primitive int slot and
      // null for the DefaultConstructorMarker slot. categoryId and callPosition are still checked
      // because no default can replace them, and values whose bit is still set are replaced by the
      // callee's defaults.
      localResult = localConstructor.newInstance(
          categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
          categoryVersion,
          offPersonalRec,
          needVideoDetail,
          callPosition ?: throw Util.missingProperty("callPosition", "callPosition",
              reader),
          osVersion,
          videoCodecType,
          model,
          locInfo,
          extFeature,
          ueoSwitch,
          bizStrategies,
          experiment,
          bizStrategiesDigest,
          sceneCode,
          sessionId,
          rootCategoryId,
          interestTags,
          mask0,
          null
      )
    }
    // Runs after construction because sessionStartMode is a separate mutable property, not a
    // constructor parameter.
    if (sessionStartMode_set) {
      localResult.sessionStartMode = sessionStartMode
    }
    return localResult
  }

  override fun toJson(writer: JsonWriter, value_: DailySelectionRequest?) {
    // Nulls are rejected instead of written; wrapping the adapter with nullSafe() makes a null
    // value emit JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 19 names are written in a fixed order even when values are null; whether null-valued
    // names reach the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("categoryId")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("categoryVersion")
    longAdapter.toJson(writer, value_.categoryVersion)
    writer.name("offPersonalRec")
    intAdapter.toJson(writer, value_.offPersonalRec)
    writer.name("needVideoDetail")
    intAdapter.toJson(writer, value_.needVideoDetail)
    writer.name("callPosition")
    stringAdapter.toJson(writer, value_.callPosition)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("videoCodecType")
    stringAdapter.toJson(writer, value_.videoCodecType)
    writer.name("model")
    intAdapter.toJson(writer, value_.model)
    writer.name("locInfo")
    locInfoJsonAdapter.toJson(writer, value_.locInfo)
    writer.name("extFeature")
    extFeatureJsonAdapter.toJson(writer, value_.extFeature)
    writer.name("ueoSwitch")
    intAdapter.toJson(writer, value_.ueoSwitch)
    writer.name("bizStrategies")
    bizStrategiesAdapter.toJson(writer, value_.bizStrategies)
    writer.name("experiment")
    experimentJsonAdapter.toJson(writer, value_.experiment)
    writer.name("bizStrategiesDigest")
    optionalStringAdapter.toJson(writer, value_.bizStrategiesDigest)
    writer.name("sceneCode")
    stringAdapter.toJson(writer, value_.sceneCode)
    writer.name("sessionId")
    optionalStringAdapter.toJson(writer, value_.sessionId)
    writer.name("rootCategoryId")
    optionalStringAdapter.toJson(writer, value_.rootCategoryId)
    writer.name("interestTags")
    stringListAdapter.toJson(writer, value_.interestTags)
    writer.name("sessionStartMode")
    optionalStringAdapter.toJson(writer, value_.sessionStartMode)
    writer.endObject()
  }
}
