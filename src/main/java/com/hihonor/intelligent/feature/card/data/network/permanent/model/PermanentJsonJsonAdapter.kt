/*
 * Converts PermanentJson to and from a JSON object with Moshi, with one JSON name for each of its
 * 41 constructor parameters. fromJson matches each name against the options table and reads the
 * value with the delegate adapter for its type. It then clears that parameter's bit in one of two
 * int masks. After the object ends, the masks decide between the primary constructor and the
 * Kotlin defaults constructor, which is found by reflection and cached in constructorRef. toJson
 * writes the same 41 properties in options order through the same delegate adapters, which are
 * resolved once from the Moshi passed in.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved from the given Moshi while this adapter is being constructed,
 * so a nested type such as PermanentMenusJson that Moshi cannot adapt makes construction throw
 * rather than a later read.
 */
class PermanentJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PermanentJson>() {
  /**
   * A name's position here is the index selectName returns and the case that handles it in
   * fromJson. Index n maps to bit n of mask0 for n below 32, or to bit n - 32 of mask1 otherwise.
   * Inserting or reordering a name means renumbering both. Example: "opShielded" at index 32
   * clears bit 0 of mask1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "serviceId", "cardUid",
      "serviceUid", "type", "serviceKey", "size", "serviceName", "brief", "needLogin", "skipUrls",
      "menus", "showImgUrl", "showPackageName", "showClassName", "showUrl", "versionCode",
      "rpkDownloadUrl", "minPlatformVersion", "name", "pstate", "isAllowUpdate", "fingerPrint",
      "minVersion", "minAndroidApiLevel", "appName", "cardName", "cardSource", "classifyInfo",
      "cardGroupId", "cardSetId", "cardSetStatus", "opShielded", "isEmptyCardSet", "isAnchorCard",
      "reportInfo", "commercial", "stick", "commercialWeight", "frequencyCtrlInfoList",
      "exchangeCard")

  /**
   * One String adapter serves every String property. The last argument is only the property name
   * Moshi uses in an error message if the lookup fails, so "cardId" standing in for all of them
   * does not affect parsing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  /**
   * Requesting the parameterized List type makes Moshi apply the PermanentSkipUrlsJson adapter to
   * each element; menusAdapter and frequencyCtrlInfoListAdapter follow the same pattern.
   */
  private val skipUrlsAdapter: JsonAdapter<List<PermanentSkipUrlsJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PermanentSkipUrlsJson::class.java),
      emptySet(), "skipUrls")

  private val menusAdapter: JsonAdapter<List<PermanentMenusJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PermanentMenusJson::class.java),
      emptySet(), "menus")

  /**
   * Requested as the boxed Integer type to match the nullable Int properties, and shared by
   * cardSource, cardSetStatus, opShielded, isEmptyCardSet and isAnchorCard.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "cardSource")

  /**
   * Moshi's Object adapter reads whatever JSON value classifyInfo holds as maps, lists, strings,
   * Double numbers or booleans, and writes a value back according to its runtime type.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(),
      "classifyInfo")

  private val frequencyCtrlInfoListAdapter: JsonAdapter<List<PermanentSetCardFreqCtrl>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PermanentSetCardFreqCtrl::class.java), emptySet(), "frequencyCtrlInfoList")

  private val exchangeCardAdapter: JsonAdapter<PermanentExchangeCardJson> =
      moshi.adapter(PermanentExchangeCardJson::class.java, emptySet(), "exchangeCard")

  @Volatile
  private var constructorRef: Constructor<PermanentJson>? = null

  /**
   * Properties absent from the JSON take the defaults declared in PermanentJson. Properties
   * present take the value read, even when that value is null. Unknown names are skipped.
   */
  override fun fromJson(reader: JsonReader): PermanentJson {
    // A set bit in the masks marks a parameter that keeps its default value.
    var mask0 = -1
    // mask1 holds the bits for parameters 32 to 40, opShielded through exchangeCard, in bits 0 to
    // 8; its other 23 bits stay set and match no parameter.
    var mask1 = -1
    // Every local starts as null, which looks the same as an explicit JSON null; only the mask
    // bits tell whether a name was seen.
    var cardId: String? = null
    var serviceId: String? = null
    var cardUid: String? = null
    var serviceUid: String? = null
    var type: String? = null
    var serviceKey: String? = null
    var size: String? = null
    var serviceName: String? = null
    var brief: String? = null
    var needLogin: String? = null
    var skipUrls: List<PermanentSkipUrlsJson>? = null
    var menus: List<PermanentMenusJson>? = null
    var showImgUrl: String? = null
    var showPackageName: String? = null
    var showClassName: String? = null
    var showUrl: String? = null
    var versionCode: String? = null
    var rpkDownloadUrl: String? = null
    var minPlatformVersion: String? = null
    var name: String? = null
    var pstate: String? = null
    var isAllowUpdate: String? = null
    var fingerPrint: String? = null
    var minVersion: String? = null
    var minAndroidApiLevel: String? = null
    var appName: String? = null
    var cardName: String? = null
    var cardSource: Int? = null
    var classifyInfo: Any? = null
    var cardGroupId: String? = null
    var cardSetId: String? = null
    var cardSetStatus: Int? = null
    var opShielded: Int? = null
    var isEmptyCardSet: Int? = null
    var isAnchorCard: Int? = null
    var reportInfo: String? = null
    var commercial: String? = null
    var stick: String? = null
    var commercialWeight: String? = null
    var frequencyCtrlInfoList: List<PermanentSetCardFreqCtrl>? = null
    var exchangeCard: PermanentExchangeCardJson? = null
    // beginObject throws if the next token does not start an object, including JSON null, so a
    // null PermanentJson has to be handled by a nullSafe wrapper.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for a name not in the table. A
      // repeated name runs its case again, and the later value wins.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          cardId = this.stringAdapter.fromJson(reader)
          // Clearing the bit records that cardId was present even if its value was null, so that
          // null is passed on instead of the default. Example: if only cardId is present, mask0
          // ends as 0xFFFFFFFE.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          serviceId = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          cardUid = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          serviceUid = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          type = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          serviceKey = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          size = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          serviceName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          brief = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          needLogin = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          skipUrls = this.skipUrlsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          menus = this.menusAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          showImgUrl = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          showPackageName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          showClassName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          showUrl = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          versionCode = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          rpkDownloadUrl = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          minPlatformVersion = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          name = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          pstate = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          isAllowUpdate = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          fingerPrint = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          minVersion = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          minAndroidApiLevel = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          appName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          cardName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          cardSource = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          classifyInfo = this.anyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          cardGroupId = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          cardSetId = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          cardSetStatus = this.intAdapter.fromJson(reader)
          // 1 shl 31 is the sign bit, so reading cardSetStatus leaves mask0 non-negative. It is
          // the last bit mask0 has, and later names use mask1.
          mask0 = mask0 and (1 shl 31).inv()
        }
        32 -> {
          opShielded = this.intAdapter.fromJson(reader)
          // Index 32 starts again at bit 0 of mask1, which matches the second mask parameter of
          // the defaults constructor.
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          isEmptyCardSet = this.intAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          isAnchorCard = this.intAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          reportInfo = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          commercial = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          stick = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        38 -> {
          commercialWeight = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
        39 -> {
          frequencyCtrlInfoList = this.frequencyCtrlInfoListAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 7).inv()
        }
        40 -> {
          exchangeCard = this.exchangeCardAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 8).inv()
        }
        else -> {
        }
      }
    }
    // endObject consumes the closing brace, so the caller's reader carries on with whatever
    // follows this object.
    reader.endObject()
    // The fast path runs only when all 41 names appeared: mask0 has no bits left, and mask1 has
    // exactly bits 0 to 8 cleared, leaving 0xFFFFFE00. If only exchangeCard was missing, mask1
    // would be 0xFFFFFF00 and the reflective path below would run instead.
    if (mask0 == 0 && mask1 == 0xfffffe00.toInt()) {
      return PermanentJson(
          cardId = cardId,
          serviceId = serviceId,
          cardUid = cardUid,
          serviceUid = serviceUid,
          type = type,
          serviceKey = serviceKey,
          size = size,
          serviceName = serviceName,
          brief = brief,
          needLogin = needLogin,
          skipUrls = skipUrls,
          menus = menus,
          showImgUrl = showImgUrl,
          showPackageName = showPackageName,
          showClassName = showClassName,
          showUrl = showUrl,
          versionCode = versionCode,
          rpkDownloadUrl = rpkDownloadUrl,
          minPlatformVersion = minPlatformVersion,
          name = name,
          pstate = pstate,
          isAllowUpdate = isAllowUpdate,
          fingerPrint = fingerPrint,
          minVersion = minVersion,
          minAndroidApiLevel = minAndroidApiLevel,
          appName = appName,
          cardName = cardName,
          cardSource = cardSource,
          classifyInfo = classifyInfo,
          cardGroupId = cardGroupId,
          cardSetId = cardSetId,
          cardSetStatus = cardSetStatus,
          opShielded = opShielded,
          isEmptyCardSet = isEmptyCardSet,
          isAnchorCard = isAnchorCard,
          reportInfo = reportInfo,
          commercial = commercial,
          stick = stick,
          commercialWeight = commercialWeight,
          frequencyCtrlInfoList = frequencyCtrlInfoList,
          exchangeCard = exchangeCard
      )
    }
    // Some values are missing: use the synthetic defaults constructor.
    val localConstructor: Constructor<PermanentJson> = this.constructorRef
        ?: PermanentJson::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, List::class.java, List::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Any::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, String::class.java, List::class.java,
            PermanentExchangeCardJson::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Arguments follow the declared parameter order, then come both masks, then null for the
    // DEFAULT_CONSTRUCTOR_MARKER slot. For each parameter whose bit is still set, the constructor
    // ignores the null passed and uses that parameter's default. This order and these types must
    // match the getDeclaredConstructor list exactly, including the boxed Integer for nullable Ints
    // and primitive int for the masks, or the lookup or the call throws.
    return localConstructor.newInstance(
        cardId, serviceId, cardUid, serviceUid, type, serviceKey, size, serviceName, brief,
        needLogin, skipUrls, menus, showImgUrl, showPackageName, showClassName, showUrl,
        versionCode, rpkDownloadUrl, minPlatformVersion, name, pstate, isAllowUpdate,
        fingerPrint, minVersion, minAndroidApiLevel, appName, cardName, cardSource,
        classifyInfo, cardGroupId, cardSetId, cardSetStatus, opShielded, isEmptyCardSet,
        isAnchorCard, reportInfo, commercial, stick, commercialWeight, frequencyCtrlInfoList,
        exchangeCard, mask0, mask1, null
    )
  }

  /**
   * A null PermanentJson throws before anything is written, so the writer is left untouched.
   */
  override fun toJson(writer: JsonWriter, json: PermanentJson?) {
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is handed to its delegate adapter in options order. A null property is not
    // skipped here, so whether it appears as null or is left out depends on that adapter and the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("cardId")
    this.stringAdapter.toJson(writer, json.cardId)
    writer.name("serviceId")
    this.stringAdapter.toJson(writer, json.serviceId)
    writer.name("cardUid")
    this.stringAdapter.toJson(writer, json.cardUid)
    writer.name("serviceUid")
    this.stringAdapter.toJson(writer, json.serviceUid)
    writer.name("type")
    this.stringAdapter.toJson(writer, json.type)
    writer.name("serviceKey")
    this.stringAdapter.toJson(writer, json.serviceKey)
    writer.name("size")
    this.stringAdapter.toJson(writer, json.size)
    writer.name("serviceName")
    this.stringAdapter.toJson(writer, json.serviceName)
    writer.name("brief")
    this.stringAdapter.toJson(writer, json.brief)
    writer.name("needLogin")
    this.stringAdapter.toJson(writer, json.needLogin)
    writer.name("skipUrls")
    this.skipUrlsAdapter.toJson(writer, json.skipUrls)
    writer.name("menus")
    this.menusAdapter.toJson(writer, json.menus)
    writer.name("showImgUrl")
    this.stringAdapter.toJson(writer, json.showImgUrl)
    writer.name("showPackageName")
    this.stringAdapter.toJson(writer, json.showPackageName)
    writer.name("showClassName")
    this.stringAdapter.toJson(writer, json.showClassName)
    writer.name("showUrl")
    this.stringAdapter.toJson(writer, json.showUrl)
    writer.name("versionCode")
    this.stringAdapter.toJson(writer, json.versionCode)
    writer.name("rpkDownloadUrl")
    this.stringAdapter.toJson(writer, json.rpkDownloadUrl)
    writer.name("minPlatformVersion")
    this.stringAdapter.toJson(writer, json.minPlatformVersion)
    writer.name("name")
    this.stringAdapter.toJson(writer, json.name)
    writer.name("pstate")
    this.stringAdapter.toJson(writer, json.pstate)
    writer.name("isAllowUpdate")
    this.stringAdapter.toJson(writer, json.isAllowUpdate)
    writer.name("fingerPrint")
    this.stringAdapter.toJson(writer, json.fingerPrint)
    writer.name("minVersion")
    this.stringAdapter.toJson(writer, json.minVersion)
    writer.name("minAndroidApiLevel")
    this.stringAdapter.toJson(writer, json.minAndroidApiLevel)
    writer.name("appName")
    this.stringAdapter.toJson(writer, json.appName)
    writer.name("cardName")
    this.stringAdapter.toJson(writer, json.cardName)
    writer.name("cardSource")
    this.intAdapter.toJson(writer, json.cardSource)
    writer.name("classifyInfo")
    this.anyAdapter.toJson(writer, json.classifyInfo)
    writer.name("cardGroupId")
    this.stringAdapter.toJson(writer, json.cardGroupId)
    writer.name("cardSetId")
    this.stringAdapter.toJson(writer, json.cardSetId)
    writer.name("cardSetStatus")
    this.intAdapter.toJson(writer, json.cardSetStatus)
    writer.name("opShielded")
    this.intAdapter.toJson(writer, json.opShielded)
    writer.name("isEmptyCardSet")
    this.intAdapter.toJson(writer, json.isEmptyCardSet)
    writer.name("isAnchorCard")
    this.intAdapter.toJson(writer, json.isAnchorCard)
    writer.name("reportInfo")
    this.stringAdapter.toJson(writer, json.reportInfo)
    writer.name("commercial")
    this.stringAdapter.toJson(writer, json.commercial)
    writer.name("stick")
    this.stringAdapter.toJson(writer, json.stick)
    writer.name("commercialWeight")
    this.stringAdapter.toJson(writer, json.commercialWeight)
    writer.name("frequencyCtrlInfoList")
    this.frequencyCtrlInfoListAdapter.toJson(writer, json.frequencyCtrlInfoList)
    writer.name("exchangeCard")
    this.exchangeCardAdapter.toJson(writer, json.exchangeCard)
    writer.endObject()
  }

  /**
   * The capacity of 35 is the exact length of "GeneratedJsonAdapter(PermanentJson)": 21 characters
   * for the prefix, 13 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PermanentJson").append(')')
    }
}
