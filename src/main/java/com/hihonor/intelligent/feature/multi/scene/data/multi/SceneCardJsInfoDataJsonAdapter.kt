/*
 * Converts between JSON objects and SceneCardJsInfoData with Moshi over six keys. fromJson records
 * each value it reads and clears one bit per key seen in mask0. When all six keys were present it
 * calls the constructor directly; otherwise it calls a cached reflective constructor that fills
 * the missing ones with their declared defaults. toJson writes the six keys back in the same
 * order.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class SceneCardJsInfoDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SceneCardJsInfoData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("showPackageName", "showUrl",
      "rpkDownloadUrl", "versionCode", "minPlatformVersion", "renderCallbackAbility")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "showPackageName")

  /**
   * javaObjectType asks for the boxed Boolean adapter, which accepts and returns null, matching
   * the nullable renderCallbackAbility.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "renderCallbackAbility")

  @Volatile
  private var constructorRef: Constructor<SceneCardJsInfoData>? = null

  /**
   * Capacity 41 is 21 characters for "GeneratedJsonAdapter(", 19 for "SceneCardJsInfoData" and 1
   * for ")".
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("SceneCardJsInfoData").append(')')
  }

  override fun fromJson(reader: JsonReader): SceneCardJsInfoData = reader.run {
    var showPackageName: String? = null
    var showUrl: String? = null
    var rpkDownloadUrl: String? = null
    var versionCode: String? = null
    var minPlatformVersion: String? = null
    var renderCallbackAbility: Boolean? = null
    // Bits 0 to 5 track the six keys in options order. Every default in SceneCardJsInfoData is
    // null, so a missing key and an explicit JSON null end in the same property value.
    var mask0 = -1

    beginObject()

    while (hasNext()) { when (selectName(options)) {
      -1 -> { skipName(); skipValue() }
      0 -> {
        showPackageName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (1.inv())
      }
      1 -> {
        showUrl = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (2.inv())
      }
      2 -> {
        rpkDownloadUrl = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (4.inv())
      }
      3 -> {
        versionCode = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (8.inv())
      }
      4 -> {
        minPlatformVersion = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (16.inv())
      }
      5 -> {
        renderCallbackAbility = nullableBooleanAdapter.fromJson(this)
        mask0 = mask0 and (32.inv())
      }
      else -> {}
    } }

    endObject()
    // 0xffffffc0 is -1 with its low six bits cleared, so only an object carrying all six keys
    // passes. For example, {"showUrl":"x"} leaves 0xfffffffd and goes to the reflective path.
    if (mask0 == 0xffffffc0.toInt()) {
      return@run  SceneCardJsInfoData(
        showPackageName = showPackageName,
        showUrl = showUrl,
        rpkDownloadUrl = rpkDownloadUrl,
        versionCode = versionCode,
        minPlatformVersion = minPlatformVersion,
        renderCallbackAbility = renderCallbackAbility
      )
    } else {
       // Boolean::class.javaObjectType matches the boxed parameter type of the nullable Boolean,
       // and the primitive int is the default mask; the constructor is looked up once and then
       // reused from constructorRef.
       val localConstructor: Constructor<SceneCardJsInfoData> =
          this@SceneCardJsInfoDataJsonAdapter.constructorRef ?:
          SceneCardJsInfoData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this@SceneCardJsInfoDataJsonAdapter.constructorRef = it
        }
      // Passes mask0 so that parameters whose bit is still set get their defaults; the final null
      // fills the DefaultConstructorMarker slot.
      return@run localConstructor.newInstance(
            showPackageName,
            showUrl,
            rpkDownloadUrl,
            versionCode,
            minPlatformVersion,
            renderCallbackAbility,
            mask0,
            null
          )

    }
  }

  /**
   * Throws on a null value instead of writing JSON null. Otherwise it writes the six keys in
   * options order; null members are dropped or written according to the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, data: SceneCardJsInfoData?) {
    if (data == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showPackageName")
    nullableStringAdapter.toJson(writer, data.showPackageName)

    writer.name("showUrl")
    nullableStringAdapter.toJson(writer, data.showUrl)

    writer.name("rpkDownloadUrl")
    nullableStringAdapter.toJson(writer, data.rpkDownloadUrl)

    writer.name("versionCode")
    nullableStringAdapter.toJson(writer, data.versionCode)

    writer.name("minPlatformVersion")
    nullableStringAdapter.toJson(writer, data.minPlatformVersion)

    writer.name("renderCallbackAbility")
    nullableBooleanAdapter.toJson(writer, data.renderCallbackAbility)

    writer.endObject()
  }
}
