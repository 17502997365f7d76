/*
 * Converts LogSkitShowJson to and from JSON with Moshi, delegating each property to a child
 * adapter obtained once from the Moshi instance. fromJson matches keys by index against a fixed
 * option table and collects values in locals. It clears a bit in a mask for each defaulted
 * property it sees, then builds the object. When every defaulted key was present, it calls the
 * primary constructor. Otherwise it calls Kotlin's synthetic defaults constructor, found by
 * reflection and cached, with the mask. toJson writes all fourteen keys in declaration order.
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

public class LogSkitShowJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogSkitShowJson>() {
  /**
   * The index selectName returns is the position in this list, so the order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "categoryId",
      "cpRequestId", "callPosition", "skitShowAction", "offPersonalRec", "logInfo", "infoClass",
      "sessionId", "rootCategoryId", "bizStrategies", "bizStrategiesDigest", "sceneCode")

  private val infoIdAdapter: JsonAdapter<InfoIdJson> = moshi.adapter(InfoIdJson::class.java,
      emptySet(), "infoId")

  /**
   * One non-null String adapter serves cpId, categoryId, cpRequestId and callPosition, and it
   * rejects JSON null for all four.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cpId")

  private val skitShowActionAdapter: JsonAdapter<SkitShowActionJson> =
      moshi.adapter(SkitShowActionJson::class.java, emptySet(), "skitShowAction")

  /**
   * Uses the boxed Integer type so that a JSON null can be read into offPersonalRec.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "offPersonalRec")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "logInfo")

  private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
      emptySet(), "bizStrategies")

  /**
   * Caches the reflective constructor lookup. If two threads race, both find and store the same
   * constructor, so only the repeated lookup is lost.
   */
  @Volatile
  private var constructorRef: Constructor<LogSkitShowJson>? = null

  override fun fromJson(reader: JsonReader): LogSkitShowJson {
    var infoId: InfoIdJson? = null
    var cpId: String? = null
    var categoryId: String? = null
    var cpRequestId: String? = null
    var callPosition: String? = null
    var skitShowAction: SkitShowActionJson? = null
    var offPersonalRec: Int? = null
    var logInfo: String? = null
    var infoClass: String? = null
    var sessionId: String? = null
    var rootCategoryId: String? = null
    var bizStrategies: List<BizStrategyiesJson>? = null
    var bizStrategiesDigest: String? = null
    var sceneCode: String? = null
    // Each set bit marks a constructor parameter whose default Kotlin should apply. The bit number
    // equals the parameter's index, for example callPosition at index 4 uses bit 4 (0x10).
    // Required parameters never have their bits cleared.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          infoId = infoIdAdapter.fromJson(reader)
          // A key that is present but null throws here, while an absent required key is reported
          // after the object ends.
          if (infoId == null) {
            throw Util.unexpectedNull("infoId", "infoId", reader)
          }
        }
        1 -> {
          cpId = stringAdapter.fromJson(reader)
          if (cpId == null) {
            throw Util.unexpectedNull("cpId", "cpId", reader)
          }
        }
        2 -> {
          categoryId = stringAdapter.fromJson(reader)
          if (categoryId == null) {
            throw Util.unexpectedNull("categoryId", "categoryId", reader)
          }
        }
        3 -> {
          cpRequestId = stringAdapter.fromJson(reader)
          if (cpRequestId == null) {
            throw Util.unexpectedNull("cpRequestId", "cpRequestId", reader)
          }
          // The bit is cleared only after a non-null read, which is why cpRequestId!! and
          // callPosition!! below cannot fail.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          callPosition = stringAdapter.fromJson(reader)
          if (callPosition == null) {
            throw Util.unexpectedNull("callPosition", "callPosition", reader)
          }
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          skitShowAction = skitShowActionAdapter.fromJson(reader)
          if (skitShowAction == null) {
            throw Util.unexpectedNull("skitShowAction", "skitShowAction", reader)
          }
        }
        6 -> {
          offPersonalRec = integerAdapter.fromJson(reader)
          // Cleared even when the value is JSON null, so an explicit null replaces the default
          // instead of falling back to it.
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          logInfo = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          infoClass = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          sessionId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          rootCategoryId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          bizStrategies = bizStrategiesAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          bizStrategiesDigest = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          sceneCode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc027 leaves set only bits 0, 1, 2, 5, 14 and 15, meaning every defaulted key (bits 3,
    // 4 and 6–13) was read. In that case no default is needed and the plain constructor is used.
    if (mask == 0xffffc027.toInt()) {
      if (infoId == null) {
        throw Util.missingProperty("infoId", "infoId", reader)
      }
      if (cpId == null) {
        throw Util.missingProperty("cpId", "cpId", reader)
      }
      if (categoryId == null) {
        throw Util.missingProperty("categoryId", "categoryId", reader)
      }
      if (skitShowAction == null) {
        throw Util.missingProperty("skitShowAction", "skitShowAction", reader)
      }
      // Every value here came from the input, including nulls, so for example an explicit null
      // sceneCode stays null rather than becoming "honorBoard".
      return LogSkitShowJson(
        infoId = infoId,
        cpId = cpId,
        categoryId = categoryId,
        cpRequestId = cpRequestId!!,
        callPosition = callPosition!!,
        skitShowAction = skitShowAction,
        offPersonalRec = offPersonalRec,
        logInfo = logInfo,
        infoClass = infoClass,
        sessionId = sessionId,
        rootCategoryId = rootCategoryId,
        bizStrategies = bizStrategies,
        bizStrategiesDigest = bizStrategiesDigest,
        sceneCode = sceneCode
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<LogSkitShowJson>? = this.constructorRef
      // The synthetic constructor takes the fourteen properties, then the int mask, then a marker
      // parameter, so the parameter list must mirror the property order exactly.
      if (localConstructor == null) {
        localConstructor = LogSkitShowJson::class.java.getDeclaredConstructor(InfoIdJson::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            SkitShowActionJson::class.java, Integer::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Parameters whose mask bit is still set get their declared defaults. For example, when
      // sceneCode is absent, bit 13 remains set and the result holds "honorBoard"; when
      // cpRequestId is absent, it gets "".
      val result: LogSkitShowJson = localConstructor.newInstance(
          infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
          cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
          categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
          cpRequestId, 
          callPosition, 
          skitShowAction ?: throw Util.missingProperty("skitShowAction", "skitShowAction", reader),
          offPersonalRec, 
          logInfo, 
          infoClass, 
          sessionId, 
          rootCategoryId, 
          bizStrategies, 
          bizStrategiesDigest, 
          sceneCode, 
          mask, 
          null 
      )
      return result
    }
  }

  /**
   * Null-safe writing is left to a nullSafe() wrapper, so a null value here throws.
   */
  override fun toJson(writer: JsonWriter, value: LogSkitShowJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in declaration order. Whether null-valued keys appear depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("infoId")
    infoIdAdapter.toJson(writer, value.infoId)
    writer.name("cpId")
    stringAdapter.toJson(writer, value.cpId)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value.categoryId)
    writer.name("cpRequestId")
    stringAdapter.toJson(writer, value.cpRequestId)
    writer.name("callPosition")
    stringAdapter.toJson(writer, value.callPosition)
    writer.name("skitShowAction")
    skitShowActionAdapter.toJson(writer, value.skitShowAction)
    writer.name("offPersonalRec")
    integerAdapter.toJson(writer, value.offPersonalRec)
    writer.name("logInfo")
    nullableStringAdapter.toJson(writer, value.logInfo)
    writer.name("infoClass")
    nullableStringAdapter.toJson(writer, value.infoClass)
    writer.name("sessionId")
    nullableStringAdapter.toJson(writer, value.sessionId)
    writer.name("rootCategoryId")
    nullableStringAdapter.toJson(writer, value.rootCategoryId)
    writer.name("bizStrategies")
    bizStrategiesAdapter.toJson(writer, value.bizStrategies)
    writer.name("bizStrategiesDigest")
    nullableStringAdapter.toJson(writer, value.bizStrategiesDigest)
    writer.name("sceneCode")
    nullableStringAdapter.toJson(writer, value.sceneCode)
    writer.endObject()
  }

  /**
   * The capacity 37 is exactly the length of "GeneratedJsonAdapter(LogSkitShowJson)": 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LogSkitShowJson").append(')')
  }
}
