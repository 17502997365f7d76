/*
 * Reads and writes SmartSpacePermanent as a flat JSON object through Moshi, using one delegate
 * adapter per property type. fromJson matches each name against the options table, decodes the
 * value with the matching delegate, and clears one bit of a 17-bit mask for each property it sees.
 * When every property is present, it calls the primary constructor. Otherwise it looks up the
 * Kotlin defaults constructor once, caches it in constructorRef, and passes the mask so that
 * absent properties take their declared defaults. toJson writes all 17 properties in the same
 * fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SmartSpacePermanentJsonAdapter(moshi: Moshi) : JsonAdapter<SmartSpacePermanent>() {
  /**
   * An entry's position in this table is the value selectName returns and the bit index used in
   * fromJson. The order must therefore match the when branches and the mask bits; for example,
   * "cardKey" is index 9 and bit 0x200.
   */
  public val options: JsonReader.Options =
      JsonReader.Options.of("createTime", "label", "cardType", "cardSize", "widgetPackageName",
      "widgetClassName", "jsUrl", "serviceKey", "operateDesc", "cardKey", "uniqueCardKey",
      "distPkgName", "viewId", "index", "isRecommendDialogAdd", "isFrequencyControl", "isValidCard")

  public val createTimeAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "createTime")

  /**
   * This one nullable String adapter is shared by every optional text property, despite being
   * looked up under the "label" name.
   */
  public val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "label")

  /**
   * cardKey and uniqueCardKey use this adapter, and a null read for either is rejected in fromJson
   * through Util.unexpectedNull.
   */
  public val nonNullStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "cardKey")

  public val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "index")

  public val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isRecommendDialogAdd")

  /**
   * This adapter is boxed so that isValidCard can hold null, unlike booleanAdapter, which serves
   * the two non-null flags.
   */
  public val booleanAdapter0: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isValidCard")

  @Volatile
  public var constructorRef: Constructor<SmartSpacePermanent>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(SmartSpacePermanent)"

  public override fun fromJson(reader: JsonReader): SmartSpacePermanent {
    var createTime0: Long? = null
    var label0: String? = null
    var cardType0: String? = null
    var cardSize0: String? = null
    var widgetPackageName0: String? = null
    var widgetClassName0: String? = null
    var jsUrl0: String? = null
    var serviceKey0: String? = null
    var operateDesc0: String? = null
    var cardKey0: String? = null
    var uniqueCardKey0: String? = null
    var distPkgName0: String? = null
    var viewId0: String? = null
    // index0 and the two flags start at 0 and false only as placeholders. When they are absent,
    // their mask bits stay set and the defaults constructor substitutes the declared defaults.
    var index0: Int = 0
    var isRecommendDialogAdd0: Boolean = false
    var isFrequencyControl0: Boolean = false
    var isValidCard0: Boolean? = null
    // Each bit cleared here marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          createTime0 = createTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          label0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          cardType0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          cardSize0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          widgetPackageName0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          widgetClassName0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          jsUrl0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          serviceKey0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          operateDesc0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          // A JSON null for a non-null property fails the whole parse with a JsonDataException
          // that names the key and the reader path.
          cardKey0 = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardKey",
              "cardKey", reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          uniqueCardKey0 = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueCardKey", "uniqueCardKey", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          distPkgName0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          viewId0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          // The same null rejection applies to index and to the two Boolean flags below.
          index0 = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("index", "index", reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          isRecommendDialogAdd0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRecommendDialogAdd", "isRecommendDialogAdd", reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          isFrequencyControl0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFrequencyControl", "isFrequencyControl", reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          // isValidCard accepts null, so a value that is present but null still clears bit 0x10000
          // and the model receives null instead of the default.
          isValidCard0 = booleanAdapter0.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -131072 is -1 with the low 17 bits cleared (0xFFFE0000), meaning all 17 properties were
    // seen. Any missing key leaves its bit set and fails this test.
    if (mask0 == -131072) {
      // Every property was present, so the primary constructor can be called directly.
      return SmartSpacePermanent(
          createTime = createTime0,
          label = label0,
          cardType = cardType0,
          cardSize = cardSize0,
          widgetPackageName = widgetPackageName0,
          widgetClassName = widgetClassName0,
          jsUrl = jsUrl0,
          serviceKey = serviceKey0,
          operateDesc = operateDesc0,
          cardKey = cardKey0 as String,
          uniqueCardKey = uniqueCardKey0 as String,
          distPkgName = distPkgName0,
          viewId = viewId0,
          index = index0,
          isRecommendDialogAdd = isRecommendDialogAdd0,
          isFrequencyControl = isFrequencyControl0,
          isValidCard = isValidCard0
      )
    }
    // Some properties were absent: use the synthetic defaults constructor with the mask.
    val localConstructor: Constructor<SmartSpacePermanent> = this.constructorRef
        ?: SmartSpacePermanent::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Arguments follow the constructor's parameter order, then the mask as the extra Int and null
    // for the DefaultConstructorMarker. For example, if only "label" was missing, mask0 is -131070
    // (bit 0x2 still set), so label takes its declared default.
    return localConstructor.newInstance(
        createTime0,
        label0,
        cardType0,
        cardSize0,
        widgetPackageName0,
        widgetClassName0,
        jsUrl0,
        serviceKey0,
        operateDesc0,
        cardKey0,
        uniqueCardKey0,
        distPkgName0,
        viewId0,
        index0,
        isRecommendDialogAdd0,
        isFrequencyControl0,
        isValidCard0,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected rather than written, so callers that need JSON null must wrap this
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: SmartSpacePermanent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written, nulls included, in the options order. Whether a null name/value
    // pair appears in the output depends on the writer's serializeNulls setting.
    writer.name("createTime")
    createTimeAdapter.toJson(writer, value_.createTime)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("cardType")
    stringAdapter.toJson(writer, value_.cardType)
    writer.name("cardSize")
    stringAdapter.toJson(writer, value_.cardSize)
    writer.name("widgetPackageName")
    stringAdapter.toJson(writer, value_.widgetPackageName)
    writer.name("widgetClassName")
    stringAdapter.toJson(writer, value_.widgetClassName)
    writer.name("jsUrl")
    stringAdapter.toJson(writer, value_.jsUrl)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("operateDesc")
    stringAdapter.toJson(writer, value_.operateDesc)
    writer.name("cardKey")
    nonNullStringAdapter.toJson(writer, value_.cardKey)
    writer.name("uniqueCardKey")
    nonNullStringAdapter.toJson(writer, value_.uniqueCardKey)
    writer.name("distPkgName")
    stringAdapter.toJson(writer, value_.distPkgName)
    writer.name("viewId")
    stringAdapter.toJson(writer, value_.viewId)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("isRecommendDialogAdd")
    booleanAdapter.toJson(writer, value_.isRecommendDialogAdd)
    writer.name("isFrequencyControl")
    booleanAdapter.toJson(writer, value_.isFrequencyControl)
    writer.name("isValidCard")
    booleanAdapter0.toJson(writer, value_.isValidCard)
    writer.endObject()
  }
}
