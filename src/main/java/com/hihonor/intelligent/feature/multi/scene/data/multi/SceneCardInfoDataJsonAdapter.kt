/*
 * Converts between JSON objects and SceneCardInfoData with Moshi, reading and writing 23 keys in
 * one fixed order. fromJson walks the object once. It stores each recognized value in a local and
 * clears that key's bit in mask0. Then it uses the mask to pick how to build the result: the plain
 * constructor when every key was seen, or a cached reflective constructor that lets missing
 * parameters take their declared defaults. Nested values (jsInfo, widgetInfo, refreshPolicy and
 * the "cardInfo" object) go through adapters that the given Moshi instance supplies once, at
 * construction. toJson writes the same keys back in the same order.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class SceneCardInfoDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SceneCardInfoData>() {
  /**
   * Key table for selectName, which returns a key's index in this list; the when branches in
   * fromJson and the bit values in mask0 follow this order, so adding or reordering a key means
   * renumbering both. Index 20, "cardInfo", fills the dynamicInfo property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brandName", "cardId",
      "cardName", "cardSize", "jsInfo", "widgetInfo", "serviceId", "serviceName", "size", "title",
      "type", "pState", "clientId", "sceneId", "sceneName", "cpId", "cpName", "appName",
      "refreshPolicy", "sceneNo", "cardInfo", "widgetType", "widgetSize")

  /**
   * One String adapter serves all 19 string-typed keys; the "brandName" argument only names the
   * field for this lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "brandName")

  private val nullableSceneCardJsInfoDataAdapter: JsonAdapter<SceneCardJsInfoData?> =
      moshi.adapter(SceneCardJsInfoData::class.java, emptySet(), "jsInfo")

  private val nullableSceneCardWidgetInfoDataAdapter: JsonAdapter<SceneCardWidgetInfoData?> =
      moshi.adapter(SceneCardWidgetInfoData::class.java, emptySet(), "widgetInfo")

  private val nullableRefreshPolicyAdapter: JsonAdapter<RefreshPolicy?> =
      moshi.adapter(RefreshPolicy::class.java, emptySet(), "refreshPolicy")

  private val nullableSceneCardDynamicInfoDataAdapter: JsonAdapter<SceneCardDynamicInfoData?> =
      moshi.adapter(SceneCardDynamicInfoData::class.java, emptySet(), "dynamicInfo")

  @Volatile
  private var constructorRef: Constructor<SceneCardInfoData>? = null

  /**
   * Capacity 39 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 17 for the
   * class name and 1 for ")".
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("SceneCardInfoData").append(')')
  }

  /**
   * Expects the reader to be positioned at an object; every local starts as null and keeps null
   * unless its key is read.
   */
  override fun fromJson(reader: JsonReader): SceneCardInfoData = reader.run {
    var brandName: String? = null
    var cardId: String? = null
    var cardName: String? = null
    var cardSize: String? = null
    var jsInfo: SceneCardJsInfoData? = null
    var widgetInfo: SceneCardWidgetInfoData? = null
    var serviceId: String? = null
    var serviceName: String? = null
    var size: String? = null
    var title: String? = null
    var type: String? = null
    var pState: String? = null
    var clientId: String? = null
    var sceneId: String? = null
    var sceneName: String? = null
    var cpId: String? = null
    var cpName: String? = null
    var appName: String? = null
    var refreshPolicy: RefreshPolicy? = null
    var sceneNo: String? = null
    var dynamicInfo: SceneCardDynamicInfoData? = null
    var widgetType: String? = null
    var widgetSize: String? = null
    // Starts with all 32 bits set; bit i (value 2^i) belongs to option index i. A key's bit is
    // cleared when the key is read, even if its value is JSON null, so an explicit null overrides
    // a default while an absent key keeps it. A repeated key overwrites the earlier value and
    // clears the same bit again.
    var mask0 = -1

    beginObject()

    while (hasNext()) { when (selectName(options)) {
      -1 -> { skipName(); skipValue() }
      0 -> {
        brandName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (1.inv())
      }
      1 -> {
        cardId = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (2.inv())
      }
      2 -> {
        cardName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (4.inv())
      }
      3 -> {
        cardSize = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (8.inv())
      }
      4 -> {
        jsInfo = nullableSceneCardJsInfoDataAdapter.fromJson(this)
        mask0 = mask0 and (16.inv())
      }
      5 -> {
        widgetInfo = nullableSceneCardWidgetInfoDataAdapter.fromJson(this)
        mask0 = mask0 and (32.inv())
      }
      6 -> {
        serviceId = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (64.inv())
      }
      7 -> {
        serviceName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (128.inv())
      }
      8 -> {
        size = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (256.inv())
      }
      9 -> {
        title = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (512.inv())
      }
      10 -> {
        type = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (1024.inv())
      }
      11 -> {
        pState = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (2048.inv())
      }
      12 -> {
        clientId = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (4096.inv())
      }
      13 -> {
        sceneId = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (8192.inv())
      }
      14 -> {
        sceneName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (16384.inv())
      }
      15 -> {
        cpId = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (32768.inv())
      }
      16 -> {
        cpName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (65536.inv())
      }
      17 -> {
        appName = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (131072.inv())
      }
      18 -> {
        refreshPolicy = nullableRefreshPolicyAdapter.fromJson(this)
        mask0 = mask0 and (262144.inv())
      }
      19 -> {
        sceneNo = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (524288.inv())
      }
      20 -> {
        // The "cardInfo" value lands in dynamicInfo.
        dynamicInfo = nullableSceneCardDynamicInfoDataAdapter.fromJson(this)
        mask0 = mask0 and (1048576.inv())
      }
      21 -> {
        widgetType = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (2097152.inv())
      }
      22 -> {
        widgetSize = nullableStringAdapter.fromJson(this)
        mask0 = mask0 and (4194304.inv())
      }
      else -> {}
    } }

    endObject()
    // 0xff800000 is -1 with its low 23 bits cleared, so equality means all 23 keys appeared. For
    // example, input with only "cardId" leaves mask0 = 0xfffffffd (only bit 1 cleared), which
    // fails this test and takes the reflective path.
    if (mask0 == 0xff800000.toInt()) {
      // Every parameter has a value taken from the JSON, so the regular constructor is called and
      // no defaults are involved.
      return@run  SceneCardInfoData(
        brandName = brandName,
        cardId = cardId,
        cardName = cardName,
        cardSize = cardSize,
        jsInfo = jsInfo,
        widgetInfo = widgetInfo,
        serviceId = serviceId,
        serviceName = serviceName,
        size = size,
        title = title,
        type = type,
        pState = pState,
        clientId = clientId,
        sceneId = sceneId,
        sceneName = sceneName,
        cpId = cpId,
        cpName = cpName,
        appName = appName,
        refreshPolicy = refreshPolicy,
        sceneNo = sceneNo,
        dynamicInfo = dynamicInfo,
        widgetType = widgetType,
        widgetSize = widgetSize
      )
    } else {
       // The parameter types must match the synthetic default-argument constructor that Kotlin
       // generates: the 23 property types in declaration order, an int bitmask and
       // DefaultConstructorMarker. getDeclaredConstructor throws NoSuchMethodException if this
       // list drifts from SceneCardInfoData.
       val localConstructor: Constructor<SceneCardInfoData> =
          this@SceneCardInfoDataJsonAdapter.constructorRef ?:
          SceneCardInfoData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, SceneCardJsInfoData::class.java,
          SceneCardWidgetInfoData::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, RefreshPolicy::class.java, String::class.java,
          SceneCardDynamicInfoData::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this@SceneCardInfoDataJsonAdapter.constructorRef = it
        }
      // mask0 tells the constructor which parameters to replace with their defaults, since each
      // bit still set marks a key that was absent; the trailing null fills the marker parameter.
      return@run localConstructor.newInstance(
            brandName,
            cardId,
            cardName,
            cardSize,
            jsInfo,
            widgetInfo,
            serviceId,
            serviceName,
            size, 
            title,
            type,
            pState,
            clientId,
            sceneId,
            sceneName,
            cpId,
            cpName,
            appName,
            refreshPolicy,
            sceneNo,
            dynamicInfo,
            widgetType,
            widgetSize,
            mask0,
            null
          )

    }
  }

  /**
   * Throws when handed null rather than writing a JSON null, leaving nullSafe() to handle that
   * case. It then writes all 23 keys in options order. Null property values go through the
   * nullable adapters, so whether such a key appears in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, data: SceneCardInfoData?) {
    if (data == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brandName")
    nullableStringAdapter.toJson(writer, data.brandName)

    writer.name("cardId")
    nullableStringAdapter.toJson(writer, data.cardId)

    writer.name("cardName")
    nullableStringAdapter.toJson(writer, data.cardName)

    writer.name("cardSize")
    nullableStringAdapter.toJson(writer, data.cardSize)

    writer.name("jsInfo")
    nullableSceneCardJsInfoDataAdapter.toJson(writer, data.jsInfo)

    writer.name("widgetInfo")
    nullableSceneCardWidgetInfoDataAdapter.toJson(writer, data.widgetInfo)

    writer.name("serviceId")
    nullableStringAdapter.toJson(writer, data.serviceId)

    writer.name("serviceName")
    nullableStringAdapter.toJson(writer, data.serviceName)

    writer.name("size")
    nullableStringAdapter.toJson(writer, data.size)

    writer.name("title")
    nullableStringAdapter.toJson(writer, data.title)

    writer.name("type")
    nullableStringAdapter.toJson(writer, data.type)

    writer.name("pState")
    nullableStringAdapter.toJson(writer, data.pState)

    writer.name("clientId")
    nullableStringAdapter.toJson(writer, data.clientId)

    writer.name("sceneId")
    nullableStringAdapter.toJson(writer, data.sceneId)

    writer.name("sceneName")
    nullableStringAdapter.toJson(writer, data.sceneName)

    writer.name("cpId")
    nullableStringAdapter.toJson(writer, data.cpId)

    writer.name("cpName")
    nullableStringAdapter.toJson(writer, data.cpName)

    writer.name("appName")
    nullableStringAdapter.toJson(writer, data.appName)

    writer.name("refreshPolicy")
    nullableRefreshPolicyAdapter.toJson(writer, data.refreshPolicy)

    writer.name("sceneNo")
    nullableStringAdapter.toJson(writer, data.sceneNo)

    // Written under "cardInfo", the same key that fromJson reads into dynamicInfo, so this value
    // survives a round trip.
    writer.name("cardInfo")
    nullableSceneCardDynamicInfoDataAdapter.toJson(writer, data.dynamicInfo)

    writer.name("widgetType")
    nullableStringAdapter.toJson(writer, data.widgetType)

    writer.name("widgetSize")
    nullableStringAdapter.toJson(writer, data.widgetSize)

    writer.endObject()
  }
}
