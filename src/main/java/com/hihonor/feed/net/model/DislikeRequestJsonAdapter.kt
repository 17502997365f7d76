/*
 * Converts DislikeRequest objects to and from JSON with Moshi, using delegate adapters that are
 * built once from the Moshi instance and shared by every field of the same type. Reading matches
 * each name against a fixed option table and keeps each value in a local. It records in a bit mask
 * which of the defaulted fields appeared, then builds the object through the plain constructor
 * when all of them did, or through a reflectively found defaults constructor otherwise.
 * sessionStartMode is not a constructor argument, so it is assigned afterwards. Writing calls
 * writer.name for all fourteen properties in one fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.InfoIdJson

class DislikeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DislikeRequest>() {
  /**
   * selectName returns an index into this list, and the when branches in fromJson are numbered to
   * match, so inserting a name here means renumbering every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "categoryId",
      "dislikeReasons", "eventTime", "offPersonalRec", "machineType", "osVersion", "sessionId",
      "rootCategoryId", "sceneCode", "bizStrategies", "bizStrategiesDigest", "sessionStartMode")

  private val infoIdAdapter: JsonAdapter<InfoIdJson> = moshi.adapter(InfoIdJson::class.java,
      emptySet(), "infoId")

  /**
   * Created under the name cpId but also used for categoryId and osVersion; it rejects null, which
   * is why those reads throw on an explicit JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cpId")

  private val dislikeReasonsAdapter: JsonAdapter<List<DislikeReasonsJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DislikeReasonsJson::class.java),
      emptySet(), "dislikeReasons")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "eventTime")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, so offPersonalRec and
   * machineType accept null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "offPersonalRec")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sessionId")

  private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
      emptySet(), "bizStrategies")

  @Volatile
  private var constructorRef: Constructor<DislikeRequest>? = null

  override fun fromJson(reader: JsonReader): DislikeRequest {
    var infoId: InfoIdJson? = null
    var cpId: String? = null
    var categoryId: String? = null
    var dislikeReasons: List<DislikeReasonsJson>? = null
    var eventTime: Long? = null
    var offPersonalRec: Int? = null
    var machineType: Int? = null
    var osVersion: String? = null
    var sessionId: String? = null
    var rootCategoryId: String? = null
    var sceneCode: String? = null
    var bizStrategies: List<BizStrategyiesJson>? = null
    var bizStrategiesDigest: String? = null
    var sessionStartMode: String? = null
    // A separate flag lets an explicit JSON null for sessionStartMode still replace the default,
    // while a missing name leaves the default alone.
    var sessionStartMode_isSet = false
    reader.beginObject()
    // Starts as all ones. When the name of a defaulted field is read, that field clears its own
    // bit: osVersion is bit 7, and sessionId through bizStrategiesDigest are bits 8 to 12. Values
    // of null clear the bit as well.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Required fields fail here on an explicit null, and later through missingProperty if
          // the name never appeared.
          infoId = infoIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infoId", "infoId",
              reader)
        }
        1 -> {
          cpId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpId", "cpId", reader)
        }
        2 -> {
          categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
              "categoryId", reader)
        }
        3 -> {
          dislikeReasons = dislikeReasonsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dislikeReasons", "dislikeReasons", reader)
        }
        4 -> {
          eventTime = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("eventTime", "eventTime", reader)
        }
        // These two have no mask bit, so a null or absent value just stays null.
        5 -> offPersonalRec = intAdapter.fromJson(reader)
        6 -> machineType = intAdapter.fromJson(reader)
        7 -> {
          osVersion = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("osVersion", "osVersion", reader)
          // A null osVersion has already thrown, so a cleared bit 7 means a non-null value is
          // held.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sessionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          rootCategoryId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          sceneCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          bizStrategies = bizStrategiesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          bizStrategiesDigest = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          sessionStartMode = nullableStringAdapter.fromJson(reader)
          sessionStartMode_isSet = true
        }
        -1 -> {
          // Unknown names are skipped together with their whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe07f is -1 with bits 7 to 12 (0x1f80) cleared, meaning all six defaulted fields were
    // present. This is also what makes the osVersion cast below succeed.
    return if (mask0 == 0xffffe07f.toInt()) {
      DislikeRequest(
        infoId = infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
        cpId = cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
        dislikeReasons = dislikeReasons ?:
            throw Util.missingProperty("dislikeReasons", "dislikeReasons", reader),
        eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
        offPersonalRec = offPersonalRec,
        machineType = machineType,
        osVersion = osVersion as String,
        sessionId = sessionId,
        rootCategoryId = rootCategoryId,
        sceneCode = sceneCode,
        bizStrategies = bizStrategies,
        bizStrategiesDigest = bizStrategiesDigest
      ).apply {
          // Keep the default sessionStartMode unless the json contained it.
          if (sessionStartMode_isSet) {
            this.sessionStartMode = sessionStartMode
          }
        }
    } else {
      // Kotlin's synthetic defaults constructor takes the thirteen declared parameter types, then
      // an int mask in which a set bit asks for that parameter's default, then the marker type,
      // which is passed as null.
      val localConstructor: Constructor<DislikeRequest> = this.constructorRef ?:
          DislikeRequest::class.java.getDeclaredConstructor(InfoIdJson::class.java, String::class.java,
          String::class.java, List::class.java, Long::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Example: if only sceneCode is missing, mask0 is 0xffffe07f | 0x400 = 0xffffe47f, so the
      // constructor uses sceneCode's declared default. The required-field checks still run before
      // the call.
      localConstructor.newInstance(
          infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
          cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
          categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
          dislikeReasons ?: throw Util.missingProperty("dislikeReasons", "dislikeReasons", reader),
          eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
          offPersonalRec,
          machineType,
          osVersion,
          sessionId,
          rootCategoryId,
          sceneCode,
          bizStrategies,
          bizStrategiesDigest,
          mask0,
          null
      ).also { result ->
          // Keep the default sessionStartMode unless the json contained it.
          if (sessionStartMode_isSet) {
            result.sessionStartMode = sessionStartMode
          }
        }
    }
  }

  /**
   * Names are written as literals independent of the options table, so renaming a JSON key means
   * changing it in both places.
   */
  override fun toJson(writer: JsonWriter, value_: DislikeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("infoId")
    infoIdAdapter.toJson(writer, value_.infoId)
    writer.name("cpId")
    stringAdapter.toJson(writer, value_.cpId)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("dislikeReasons")
    dislikeReasonsAdapter.toJson(writer, value_.dislikeReasons)
    writer.name("eventTime")
    longAdapter.toJson(writer, value_.eventTime)
    writer.name("offPersonalRec")
    intAdapter.toJson(writer, value_.offPersonalRec)
    writer.name("machineType")
    intAdapter.toJson(writer, value_.machineType)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("sessionId")
    nullableStringAdapter.toJson(writer, value_.sessionId)
    writer.name("rootCategoryId")
    nullableStringAdapter.toJson(writer, value_.rootCategoryId)
    writer.name("sceneCode")
    nullableStringAdapter.toJson(writer, value_.sceneCode)
    writer.name("bizStrategies")
    bizStrategiesAdapter.toJson(writer, value_.bizStrategies)
    writer.name("bizStrategiesDigest")
    nullableStringAdapter.toJson(writer, value_.bizStrategiesDigest)
    writer.name("sessionStartMode")
    nullableStringAdapter.toJson(writer, value_.sessionStartMode)
    writer.endObject()
  }

  /**
   * 36 is the exact length of GeneratedJsonAdapter(DislikeRequest): 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DislikeRequest").append(')')
    }
}
