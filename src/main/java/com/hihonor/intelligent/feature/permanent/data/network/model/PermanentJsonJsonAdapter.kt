/*
 * Converts PermanentJson to and from JSON with Moshi's streaming reader and writer. fromJson walks
 * the object once, matching each name against a fixed option list, keeping values in locals and
 * clearing one bit per optional field seen in an int mask. After the object closes it calls the
 * constructor directly if every optional field appeared; otherwise it passes the mask to Kotlin's
 * synthetic defaults constructor, found by reflection and cached. toJson writes every property in
 * declaration order, and the nested adapters are taken from the Moshi instance once at
 * construction and reused on every call.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.Moshi

@Suppress("NAME_SHADOWING", "DEPRECATION")
public class PermanentJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermanentJson>() {
  /**
   * The position of each name here is what selectName returns and what the when branches in
   * fromJson match on; index i also maps to bit i of mask0 and to args[i], so inserting a name
   * shifts every later index and the branches, masks and argument slots must move together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "serviceId", "type",
      "serviceKey", "size", "serviceName", "brief", "needLogin", "skipUrls", "menus", "showImgUrl",
      "showPackageName", "showClassName", "showUrl", "versionCode", "rpkDownloadUrl",
      "minPlatformVersion", "name", "pstate", "isAllowUpdate", "fingerPrint", "minVersion",
      "minAndroidApiLevel", "appName", "cardName", "cardSource", "classifyInfo")

  /**
   * Typed non-null for cardId, so when it yields null in fromJson the value is rejected rather
   * than stored.
   */
  private val cardIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "cardId")

  /**
   * One adapter serves all 22 nullable String properties, both when reading and when writing, even
   * though it is requested under the serviceId label.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java,
      emptySet(), "serviceId")

  /**
   * Types.newParameterizedType keeps the element type, so list items are decoded by the adapter
   * Moshi has for PermanentSkipUrlsJson here and for PermanentMenusJson below.
   */
  private val skipUrlsAdapter: JsonAdapter<List<PermanentSkipUrlsJson>?> =
      moshi.adapter<List<PermanentSkipUrlsJson>>(Types.newParameterizedType(List::class.java,
      PermanentSkipUrlsJson::class.java), emptySet(), "skipUrls")

  private val menusAdapter: JsonAdapter<List<PermanentMenusJson>?> =
      moshi.adapter<List<PermanentMenusJson>>(Types.newParameterizedType(List::class.java,
      PermanentMenusJson::class.java), emptySet(), "menus")

  /**
   * Uses the boxed Integer type so cardSource can be null; the same boxed type appears in the
   * reflective constructor lookup.
   */
  private val cardSourceAdapter: JsonAdapter<Int?> = moshi.adapter<Int>(Int::class.javaObjectType,
      emptySet(), "cardSource")

  /**
   * Requests Moshi's adapter for Object, so classifyInfo holds whatever JSON shape arrives (maps,
   * lists, strings, numbers or booleans) without a fixed schema.
   */
  private val classifyInfoAdapter: JsonAdapter<Any?> = moshi.adapter<Any>(Any::class.java,
      emptySet(), "classifyInfo")

  /**
   * Caches the synthetic defaults constructor after its first lookup in fromJson. Volatile makes a
   * stored reference visible to other threads; two threads racing on the first call may each look
   * it up, and either result is an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PermanentJson>? = null

  /**
   * Labels the adapter in diagnostics; 35 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PermanentJson").append(')') }

  override
      /**
       * Returns a new PermanentJson or throws. A null or absent cardId raises a data error, while
       * an absent optional field keeps its default of null. When a name repeats, the later value
       * overwrites the earlier one, and clearing its bit again changes nothing.
       */
      fun fromJson(reader: JsonReader): PermanentJson? {
    var cardId: String? = null
    var serviceId: String? = null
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
    // Starts with all 32 bits set, meaning use the default for every parameter of the synthetic
    // constructor. Branch i clears bit i when field i is read, even if the value read is null. Bit
    // 0 is never cleared because cardId has no default, and bits 27 to 31 have no parameter behind
    // them.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here fails at once as an unexpected null, while an absent cardId is caught
          // only after endObject as a missing property.
          cardId = cardIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId", reader)
        }
        1 -> {
          serviceId = stringAdapter.fromJson(reader)
          // 0xfffffffd has every bit set except bit 1, so the AND clears the bit for parameter 1
          // (serviceId). Each later branch clears its own index the same way; for example,
          // 0xfffffeff clears bit 8 for skipUrls and 0xfbffffff clears bit 26 for classifyInfo.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          serviceKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          size = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          serviceName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          brief = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          needLogin = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          skipUrls = skipUrlsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          menus = menusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          showImgUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          showPackageName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          showClassName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          showUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          versionCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          rpkDownloadUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          minPlatformVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          pstate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          isAllowUpdate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          fingerPrint = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          minVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          minAndroidApiLevel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          appName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          cardName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          cardSource = cardSourceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          classifyInfo = classifyInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xf8000001 keeps only bit 0 and bits 27 to 31 set, which means all 26 optional bits were
    // cleared. Example: JSON carrying all 27 names takes this direct call, while JSON missing only
    // brief leaves bit 6 set, giving 0xf8000041, and takes the reflective path.
    if (mask0 == 0xf8000001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PermanentJson(
        cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
        serviceId = serviceId,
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
        classifyInfo = classifyInfo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter list must match the synthetic constructor Kotlin emits for PermanentJson:
        // the 27 declared types in order, with List erased to raw List and cardSource as boxed
        // Integer, then a primitive int mask and the DefaultConstructorMarker class. Any change to
        // the data class's parameters needs the same change here.
        localConstructor = PermanentJson::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            List::class.java,
            List::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Any::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Allocate the buffer for the parameters, the mask and the constructor marker
      val resultArgsSize = 29
      // The array has 29 slots: 27 constructor arguments, the mask at index 27 and the marker at
      // index 28. Slots whose mask bit is still set receive the local's null, and the constructor
      // replaces them with the declared default.
      val args = arrayOfNulls<Any>(resultArgsSize)
      // Bit 0 never changes, so an absent cardId can reach either branch; each branch therefore
      // checks it before building the result.
      args[0] = cardId ?: throw Util.missingProperty("cardId", "cardId", reader)
      args[1] = serviceId
      args[2] = type
      args[3] = serviceKey
      args[4] = size
      args[5] = serviceName
      args[6] = brief
      args[7] = needLogin
      args[8] = skipUrls
      args[9] = menus
      args[10] = showImgUrl
      args[11] = showPackageName
      args[12] = showClassName
      args[13] = showUrl
      args[14] = versionCode
      args[15] = rpkDownloadUrl
      args[16] = minPlatformVersion
      args[17] = name
      args[18] = pstate
      args[19] = isAllowUpdate
      args[20] = fingerPrint
      args[21] = minVersion
      args[22] = minAndroidApiLevel
      args[23] = appName
      args[24] = cardName
      args[25] = cardSource
      args[26] = classifyInfo
      // The int mask: each set bit tells the constructor to use the default for that parameter
      // instead of the value passed in.
      args[27] = mask0
      // The DefaultConstructorMarker argument is always passed as null.
      args[28] = null
      return localConstructor.newInstance(*args)
    }
  }

  override
      /**
       * Writes all 27 names in declaration order with the same adapters used for reading. A null
       * property is handed to its adapter as null, and whether its name then appears in the output
       * depends on the writer's serializeNulls setting.
       */
      fun toJson(writer: JsonWriter, value_: PermanentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    cardIdAdapter.toJson(writer, value_.cardId)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value_.serviceId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("size")
    stringAdapter.toJson(writer, value_.size)
    writer.name("serviceName")
    stringAdapter.toJson(writer, value_.serviceName)
    writer.name("brief")
    stringAdapter.toJson(writer, value_.brief)
    writer.name("needLogin")
    stringAdapter.toJson(writer, value_.needLogin)
    writer.name("skipUrls")
    skipUrlsAdapter.toJson(writer, value_.skipUrls)
    writer.name("menus")
    menusAdapter.toJson(writer, value_.menus)
    writer.name("showImgUrl")
    stringAdapter.toJson(writer, value_.showImgUrl)
    writer.name("showPackageName")
    stringAdapter.toJson(writer, value_.showPackageName)
    writer.name("showClassName")
    stringAdapter.toJson(writer, value_.showClassName)
    writer.name("showUrl")
    stringAdapter.toJson(writer, value_.showUrl)
    writer.name("versionCode")
    stringAdapter.toJson(writer, value_.versionCode)
    writer.name("rpkDownloadUrl")
    stringAdapter.toJson(writer, value_.rpkDownloadUrl)
    writer.name("minPlatformVersion")
    stringAdapter.toJson(writer, value_.minPlatformVersion)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("pstate")
    stringAdapter.toJson(writer, value_.pstate)
    writer.name("isAllowUpdate")
    stringAdapter.toJson(writer, value_.isAllowUpdate)
    writer.name("fingerPrint")
    stringAdapter.toJson(writer, value_.fingerPrint)
    writer.name("minVersion")
    stringAdapter.toJson(writer, value_.minVersion)
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.name("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.name("cardName")
    stringAdapter.toJson(writer, value_.cardName)
    writer.name("cardSource")
    cardSourceAdapter.toJson(writer, value_.cardSource)
    writer.name("classifyInfo")
    classifyInfoAdapter.toJson(writer, value_.classifyInfo)
    writer.endObject()
  }
}
