/*
 * Converts between JSON objects and Permanent instances in both directions using Moshi. fromJson
 * reads keys one by one, matching each against the options table to get an index, and routes the
 * value to the matching adapter. A bitmask records which of the 24 optional keys appeared. That
 * mask then chooses between the plain constructor and a cached reflective constructor that fills
 * absent properties with their declared defaults. toJson writes every property back under the same
 * key names, with cardId always first.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PermanentJsonAdapter(moshi: Moshi) : JsonAdapter<Permanent>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it. Reordering or inserting a name shifts every later branch, the mask bit
   * for each optional field, and the 0xfe000001 check.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "serviceId", "type",
      "serviceKey", "size", "serviceName", "brief", "needLogin", "cardName", "cardDesc", "showUrl",
      "showImgUrl", "showPackageName", "showClassName", "versionCode", "pstate", "menus",
      "rpkDownloadUrl", "minPlatformVersion", "isAllowUpdate", "fingerPrint", "minVersion",
      "minAndroidApiLevel", "appName", "classifyInfo")

  /**
   * Kept apart from stringAdapter so cardId's non-null contract stays explicit. The "cardId" label
   * is used only for this adapter's error messages, not to change how it parses.
   */
  private val cardIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  /**
   * A single instance serves all 23 nullable String properties. The "serviceId" label only names
   * the adapter, so reusing it for other keys does not affect parsing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceId")

  /**
   * Resolves the adapter for List<PermanentMenus> once, at construction, rather than on every
   * call.
   */
  private val menusAdapter: JsonAdapter<List<PermanentMenus>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PermanentMenus::class.java),
      emptySet(), "menus")

  // Cached synthetic constructor that applies the default values for absent properties
  @Volatile
  private var constructorRef: Constructor<Permanent>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Permanent)"

  /**
   * Duplicate keys overwrite earlier values, so the last one wins. A key given as an explicit JSON
   * null still clears its mask bit. That yields null, which matches every optional default in
   * Permanent.
   */
  override fun fromJson(reader: JsonReader): Permanent {
    var cardId: String? = null
    var serviceId: String? = null
    var type: String? = null
    var serviceKey: String? = null
    var size: String? = null
    var serviceName: String? = null
    var brief: String? = null
    var needLogin: String? = null
    var cardName: String? = null
    var cardDesc: String? = null
    var showUrl: String? = null
    var showImgUrl: String? = null
    var showPackageName: String? = null
    var showClassName: String? = null
    var versionCode: String? = null
    var pstate: String? = null
    var menus: List<PermanentMenus>? = null
    var rpkDownloadUrl: String? = null
    var minPlatformVersion: String? = null
    var isAllowUpdate: String? = null
    var fingerPrint: String? = null
    var minVersion: String? = null
    var minAndroidApiLevel: String? = null
    var appName: String? = null
    var classifyInfo: String? = null
    // A cleared bit n means the optional parameter at index n was present in the JSON
    var mask0 = -1
    // Throws if the next token is not an object. A top-level JSON null therefore fails here unless
    // the adapter is wrapped with nullSafe().
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Two separate failures guard cardId. A present key with a null value fails here with
        // unexpectedNull. An absent key gets through the loop and fails later with missingProperty
        // when the instance is built.
        0 -> cardId = cardIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId",
            "cardId", reader)

        // Bit n matches the option index n, so bit 0 (cardId) is never cleared. Example: after
        // reading serviceId, mask0 goes from 0xffffffff to 0xfffffffd.
        1 -> { serviceId = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 1).inv() }
        2 -> { type = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 2).inv() }
        3 -> { serviceKey = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 3).inv() }
        4 -> { size = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 4).inv() }
        5 -> { serviceName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 5).inv() }
        6 -> { brief = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 6).inv() }
        7 -> { needLogin = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 7).inv() }
        8 -> { cardName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 8).inv() }
        9 -> { cardDesc = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 9).inv() }
        10 -> { showUrl = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 10).inv() }
        11 -> { showImgUrl = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 11).inv() }
        12 -> { showPackageName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 12).inv() }
        13 -> { showClassName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 13).inv() }
        14 -> { versionCode = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 14).inv() }
        15 -> { pstate = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 15).inv() }
        16 -> { menus = menusAdapter.fromJson(reader); mask0 = mask0 and (1 shl 16).inv() }
        17 -> { rpkDownloadUrl = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 17).inv() }
        18 -> { minPlatformVersion = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 18).inv() }
        19 -> { isAllowUpdate = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 19).inv() }
        20 -> { fingerPrint = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 20).inv() }
        21 -> { minVersion = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 21).inv() }
        22 -> { minAndroidApiLevel = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 22).inv() }
        23 -> { appName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 23).inv() }
        24 -> { classifyInfo = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 24).inv() }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          // Both the name and its value must be skipped, so the reader stays positioned on the
          // next key or the end of the object.
          reader.skipValue()
        }
      }
    }
    // Throws if the object has not been fully consumed, so it must come after the loop.
    reader.endObject()
    // 0xfe000001 keeps bit 0 and bits 25–31 set and clears bits 1–24, meaning all 24 optional keys
    // were seen. Example: with only "type" missing, bit 2 stays set, mask0 is 0xfe000005, and the
    // else branch runs.
    if (mask0 == 0xfe000001.toInt()) {
      // All optional parameters were present, so the primary constructor can be used
      return Permanent(cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
          serviceId = serviceId, type = type, serviceKey = serviceKey, size = size,
          serviceName = serviceName, brief = brief, needLogin = needLogin, cardName = cardName,
          cardDesc = cardDesc, showUrl = showUrl, showImgUrl = showImgUrl,
          showPackageName = showPackageName, showClassName = showClassName, versionCode = versionCode,
          pstate = pstate, menus = menus, rpkDownloadUrl = rpkDownloadUrl,
          minPlatformVersion = minPlatformVersion, isAllowUpdate = isAllowUpdate, fingerPrint =
          fingerPrint, minVersion = minVersion, minAndroidApiLevel = minAndroidApiLevel, appName =
          appName, classifyInfo = classifyInfo)
    } else {
      // The lookup runs only while constructorRef is empty. Concurrent first calls may each
      // resolve it, and the last assignment is kept; @Volatile makes the cached reference visible
      // across threads. The trailing Int and marker types must match the argument list passed to
      // newInstance below.
      val localConstructor: Constructor<Permanent> = this.constructorRef
          ?: Permanent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which parameters to replace with defaults: each set bit from 1
      // to 24 marks an absent key. The values passed for those positions are the local nulls and
      // are ignored.
      return localConstructor.newInstance(
          cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
          serviceId, type, serviceKey, size, serviceName, brief, needLogin, cardName, cardDesc,
          showUrl, showImgUrl, showPackageName, showClassName, versionCode, pstate, menus,
          rpkDownloadUrl, minPlatformVersion, isAllowUpdate, fingerPrint, minVersion,
          minAndroidApiLevel, appName, classifyInfo, mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes all 25 keys in the same order as the options table. Null properties go out as
   * nullValue, and the writer's serializeNulls setting decides whether those keys appear in the
   * output.
   */
  override fun toJson(writer: JsonWriter, value: Permanent?) {
    // Raises its own error instead of writing null, so callers that may pass null must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    cardIdAdapter.toJson(writer, value.cardId)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value.serviceId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value.serviceKey)
    writer.name("size")
    stringAdapter.toJson(writer, value.size)
    writer.name("serviceName")
    stringAdapter.toJson(writer, value.serviceName)
    writer.name("brief")
    stringAdapter.toJson(writer, value.brief)
    writer.name("needLogin")
    stringAdapter.toJson(writer, value.needLogin)
    writer.name("cardName")
    stringAdapter.toJson(writer, value.cardName)
    writer.name("cardDesc")
    stringAdapter.toJson(writer, value.cardDesc)
    writer.name("showUrl")
    stringAdapter.toJson(writer, value.showUrl)
    writer.name("showImgUrl")
    stringAdapter.toJson(writer, value.showImgUrl)
    writer.name("showPackageName")
    stringAdapter.toJson(writer, value.showPackageName)
    writer.name("showClassName")
    stringAdapter.toJson(writer, value.showClassName)
    writer.name("versionCode")
    stringAdapter.toJson(writer, value.versionCode)
    writer.name("pstate")
    stringAdapter.toJson(writer, value.pstate)
    writer.name("menus")
    // Delegates element writing to the PermanentMenus adapter resolved in menusAdapter.
    menusAdapter.toJson(writer, value.menus)
    writer.name("rpkDownloadUrl")
    stringAdapter.toJson(writer, value.rpkDownloadUrl)
    writer.name("minPlatformVersion")
    stringAdapter.toJson(writer, value.minPlatformVersion)
    writer.name("isAllowUpdate")
    stringAdapter.toJson(writer, value.isAllowUpdate)
    writer.name("fingerPrint")
    stringAdapter.toJson(writer, value.fingerPrint)
    writer.name("minVersion")
    stringAdapter.toJson(writer, value.minVersion)
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value.minAndroidApiLevel)
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("classifyInfo")
    stringAdapter.toJson(writer, value.classifyInfo)
    // Must match beginObject above; otherwise the writer is left inside an open object.
    writer.endObject()
  }
}
