/*
 * Converts RedDotOperation to and from JSON through Moshi, delegating each property to a child
 * adapter built once from the Moshi instance in the constructor. fromJson matches each key against
 * a fixed options table and keeps the values in locals. It tracks in a bitmask whether the one
 * defaulted property, usePresetSlogan, appeared, and that choice picks the constructor. toJson
 * writes all 21 keys back in the same fixed order. The reflective constructor needed for the
 * defaults path is looked up at most once per race and cached in a volatile field shared by later
 * reads.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RedDotOperationJsonAdapter(moshi: Moshi) : JsonAdapter<RedDotOperation>() {
  /**
   * selectName returns a key's position in this list, and fromJson's when branches depend on it;
   * usePresetSlogan is index 20, which is also the mask bit it clears. A new key must be added
   * here in step with its branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("noticeType", "text", "deeplink",
      "maxExpoCnt", "backgroudImg", "floatType", "topTabPicJumpCount", "topTabUnderText",
      "topTabPic", "topTabAtmosphPicPad", "topTabAtmosphPicPhone", "dynamicImgFreq",
      "exposureFrequency", "popImg", "popShowTime", "style", "triggerImg", "customImg", "showTime",
      "slogan", "usePresetSlogan")

  /**
   * One String adapter serves every String property; the name argument only records the first
   * property that uses it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "noticeType")

  private val nullableFloatingWindowBackgroudImgAdapter: JsonAdapter<FloatingWindowBackgroudImg?> =
      moshi.adapter(FloatingWindowBackgroudImg::class.java, emptySet(), "backgroudImg")

  /**
   * The boxed Int type lets JSON null become Kotlin null; showTime reuses this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "topTabPicJumpCount")

  /**
   * The same adapter also handles topTabAtmosphPicPad and topTabAtmosphPicPhone.
   */
  private val nullableAtmosphereActivityAdapter: JsonAdapter<AtmosphereActivity?> =
      moshi.adapter(AtmosphereActivity::class.java, emptySet(), "topTabPic")

  private val nullableExposureFrequencyAdapter: JsonAdapter<ExposureFrequency?> =
      moshi.adapter(ExposureFrequency::class.java, emptySet(), "exposureFrequency")

  private val nullablePopImgAdapter: JsonAdapter<PopImg?> = moshi.adapter(PopImg::class.java,
      emptySet(), "popImg")

  private val nullablePopShowTimeAdapter: JsonAdapter<PopShowTime?> = moshi.adapter(
      PopShowTime::class.java, emptySet(), "popShowTime")

  private val nullableTriggerImgAdapter: JsonAdapter<TriggerImg?> = moshi.adapter(
      TriggerImg::class.java, emptySet(), "triggerImg")

  /**
   * slogan has the same CommonImg type and reuses this adapter.
   */
  private val nullableCommonImgAdapter: JsonAdapter<CommonImg?> = moshi.adapter(CommonImg::class.java,
      emptySet(), "customImg")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "usePresetSlogan")

  /**
   * Filled on the first read that lacks usePresetSlogan. It is volatile so other threads see the
   * cached reference, and a race only repeats the lookup and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RedDotOperation>? = null

  /**
   * A capacity of 37 is exactly the length of "GeneratedJsonAdapter(RedDotOperation)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RedDotOperation").append(')') }

  override fun fromJson(reader: JsonReader): RedDotOperation {
    reader.beginObject()
    // All 32 bits start set, and a set bit means the property should take its default. Only bit 20
    // (usePresetSlogan) is ever cleared here.
    var mask0 = -1
    var noticeType: String? = null
    var text: String? = null
    var deeplink: String? = null
    var maxExpoCnt: String? = null
    var backgroudImg: FloatingWindowBackgroudImg? = null
    var floatType: String? = null
    var topTabPicJumpCount: Int? = null
    var topTabUnderText: String? = null
    var topTabPic: AtmosphereActivity? = null
    var topTabAtmosphPicPad: AtmosphereActivity? = null
    var topTabAtmosphPicPhone: AtmosphereActivity? = null
    var dynamicImgFreq: String? = null
    var exposureFrequency: ExposureFrequency? = null
    var popImg: PopImg? = null
    var popShowTime: PopShowTime? = null
    var style: String? = null
    var triggerImg: TriggerImg? = null
    var customImg: CommonImg? = null
    var showTime: Int? = null
    var slogan: CommonImg? = null
    var usePresetSlogan: Boolean? = null
    // A duplicate key overwrites the earlier value, so the last occurrence wins. An explicit JSON
    // null leaves the local null, just as an absent key does.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each child fromJson consumes exactly one value and throws if its JSON type does not fit,
        // for example an object where a String is expected.
        0 -> noticeType = nullableStringAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> deeplink = nullableStringAdapter.fromJson(reader)
        3 -> maxExpoCnt = nullableStringAdapter.fromJson(reader)
        4 -> backgroudImg = nullableFloatingWindowBackgroudImgAdapter.fromJson(reader)
        5 -> floatType = nullableStringAdapter.fromJson(reader)
        // Moshi's Int adapter rejects values with a fraction or outside the Int range.
        6 -> topTabPicJumpCount = nullableIntAdapter.fromJson(reader)
        7 -> topTabUnderText = nullableStringAdapter.fromJson(reader)
        8 -> topTabPic = nullableAtmosphereActivityAdapter.fromJson(reader)
        9 -> topTabAtmosphPicPad = nullableAtmosphereActivityAdapter.fromJson(reader)
        10 -> topTabAtmosphPicPhone = nullableAtmosphereActivityAdapter.fromJson(reader)
        11 -> dynamicImgFreq = nullableStringAdapter.fromJson(reader)
        12 -> exposureFrequency = nullableExposureFrequencyAdapter.fromJson(reader)
        13 -> popImg = nullablePopImgAdapter.fromJson(reader)
        14 -> popShowTime = nullablePopShowTimeAdapter.fromJson(reader)
        15 -> style = nullableStringAdapter.fromJson(reader)
        16 -> triggerImg = nullableTriggerImgAdapter.fromJson(reader)
        17 -> customImg = nullableCommonImgAdapter.fromJson(reader)
        18 -> showTime = nullableIntAdapter.fromJson(reader)
        19 -> slogan = nullableCommonImgAdapter.fromJson(reader)
        20 -> {
          // A present key clears bit 20 even when its value is null, so null is passed on instead
          // of the default.
          usePresetSlogan = nullableBooleanAdapter.fromJson(reader)
          // usePresetSlogan has a default value, so mark it as present.
          mask0 = mask0 and 0xffefffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the reader
          // lands on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key is present, -1 and 0xffefffff gives -1048577, which equals the constant, so the
    // plain constructor runs. If it is absent, mask0 stays -1, and bit 20 makes the defaults
    // constructor substitute usePresetSlogan's default.
    return if (mask0 != 0xffefffff.toInt()) {
      // A defaulted value was absent, so use the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef
        ?: RedDotOperation::class.java.getDeclaredConstructor(String::class.java,
             String::class.java, String::class.java, String::class.java,
             FloatingWindowBackgroudImg::class.java, String::class.java, Int::class.javaObjectType,
             String::class.java, AtmosphereActivity::class.java, AtmosphereActivity::class.java,
             AtmosphereActivity::class.java, String::class.java, ExposureFrequency::class.java,
             PopImg::class.java, PopShowTime::class.java, String::class.java, TriggerImg::class.java,
             CommonImg::class.java, Int::class.javaObjectType, CommonImg::class.java,
             Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
             // The type list must mirror the primary constructor's parameters in order, followed
             // by the Int mask and the marker class. Otherwise getDeclaredConstructor throws
             // NoSuchMethodException.
             this.constructorRef = it }
      // Arguments follow the same order as the looked-up types. The trailing null fills the marker
      // slot, which only keeps this signature apart from the primary constructor.
      localConstructor.newInstance(noticeType, text, deeplink, maxExpoCnt, backgroudImg, floatType,
          topTabPicJumpCount, topTabUnderText, topTabPic, topTabAtmosphPicPad, topTabAtmosphPicPhone,
          dynamicImgFreq, exposureFrequency, popImg, popShowTime, style, triggerImg, customImg,
          showTime, slogan, usePresetSlogan, mask0, /*DefaultConstructorMarker*/null)
    } else {
      // This branch runs only when usePresetSlogan appeared, so every argument comes from the JSON
      // and no reflection is used.
      RedDotOperation(
        noticeType = noticeType,
        text = text,
        deeplink = deeplink,
        maxExpoCnt = maxExpoCnt,
        backgroudImg = backgroudImg,
        floatType = floatType,
        topTabPicJumpCount = topTabPicJumpCount,
        topTabUnderText = topTabUnderText,
        topTabPic = topTabPic,
        topTabAtmosphPicPad = topTabAtmosphPicPad,
        topTabAtmosphPicPhone = topTabAtmosphPicPhone,
        dynamicImgFreq = dynamicImgFreq,
        exposureFrequency = exposureFrequency,
        popImg = popImg,
        popShowTime = popShowTime,
        style = style,
        triggerImg = triggerImg,
        customImg = customImg,
        showTime = showTime,
        slogan = slogan,
        usePresetSlogan = usePresetSlogan
      )
    }
  }

  /**
   * Every key is written, including null properties, which the nullable child adapters emit as
   * JSON null. The writer's serializeNulls setting decides whether those keys stay in the output.
   */
  override fun toJson(writer: JsonWriter, value_: RedDotOperation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("noticeType")
    nullableStringAdapter.toJson(writer, value_.noticeType)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("deeplink")
    nullableStringAdapter.toJson(writer, value_.deeplink)
    writer.name("maxExpoCnt")
    nullableStringAdapter.toJson(writer, value_.maxExpoCnt)
    writer.name("backgroudImg")
    nullableFloatingWindowBackgroudImgAdapter.toJson(writer, value_.backgroudImg)
    writer.name("floatType")
    nullableStringAdapter.toJson(writer, value_.floatType)
    writer.name("topTabPicJumpCount")
    nullableIntAdapter.toJson(writer, value_.topTabPicJumpCount)
    writer.name("topTabUnderText")
    nullableStringAdapter.toJson(writer, value_.topTabUnderText)
    writer.name("topTabPic")
    nullableAtmosphereActivityAdapter.toJson(writer, value_.topTabPic)
    writer.name("topTabAtmosphPicPad")
    nullableAtmosphereActivityAdapter.toJson(writer, value_.topTabAtmosphPicPad)
    writer.name("topTabAtmosphPicPhone")
    nullableAtmosphereActivityAdapter.toJson(writer, value_.topTabAtmosphPicPhone)
    writer.name("dynamicImgFreq")
    nullableStringAdapter.toJson(writer, value_.dynamicImgFreq)
    writer.name("exposureFrequency")
    nullableExposureFrequencyAdapter.toJson(writer, value_.exposureFrequency)
    writer.name("popImg")
    nullablePopImgAdapter.toJson(writer, value_.popImg)
    writer.name("popShowTime")
    nullablePopShowTimeAdapter.toJson(writer, value_.popShowTime)
    writer.name("style")
    nullableStringAdapter.toJson(writer, value_.style)
    writer.name("triggerImg")
    nullableTriggerImgAdapter.toJson(writer, value_.triggerImg)
    writer.name("customImg")
    nullableCommonImgAdapter.toJson(writer, value_.customImg)
    writer.name("showTime")
    nullableIntAdapter.toJson(writer, value_.showTime)
    writer.name("slogan")
    nullableCommonImgAdapter.toJson(writer, value_.slogan)
    writer.name("usePresetSlogan")
    nullableBooleanAdapter.toJson(writer, value_.usePresetSlogan)
    writer.endObject()
  }
}
