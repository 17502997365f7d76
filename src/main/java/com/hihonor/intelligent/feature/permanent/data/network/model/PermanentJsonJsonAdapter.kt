package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import unnamed.aj5
import recall.eh2
import recall.fg2
import recall.tg2
import recall.wf5
import recall.x13

/**
 * Converts between a JSON object and PermanentJson. It skips unknown names and fails when cardId
 * is missing or null.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
public class PermanentJsonJsonAdapter(
    moshi: x13,
) : fg2<PermanentJson>() {
  /**
   * The position of each name is the branch index matched in fromJson, so this order must follow
   * the branches and the constructor parameters.
   */
  private val options: tg2.a = tg2.a.a("cardId", "serviceId", "type",
      "serviceKey", "size", "serviceName", "brief", "needLogin", "skipUrls", "menus", "showImgUrl",
      "showPackageName", "showClassName", "showUrl", "versionCode", "rpkDownloadUrl",
      "minPlatformVersion", "name", "pstate", "isAllowUpdate", "fingerPrint", "minVersion",
      "minAndroidApiLevel", "appName", "cardName", "cardSource", "classifyInfo")

  /**
   * This uses the same lookup as stringAdapter, but it is typed non-null, and the cardId branch
   * rejects a null result.
   */
  private val cardIdAdapter: fg2<String> = moshi.f<String>(String::class.java,
      emptySet(), "cardId")

  private val stringAdapter: fg2<String?> = moshi.f<String>(String::class.java,
      emptySet(), "serviceId")

  private val skipUrlsAdapter: fg2<List<PermanentSkipUrlsJson>?> =
      moshi.f<List<PermanentSkipUrlsJson>>(wf5.j(List::class.java,
      PermanentSkipUrlsJson::class.java), emptySet(), "skipUrls")

  private val menusAdapter: fg2<List<PermanentMenusJson>?> =
      moshi.f<List<PermanentMenusJson>>(wf5.j(List::class.java,
      PermanentMenusJson::class.java), emptySet(), "menus")

  /**
   * The boxed Integer type matches the nullable Int parameter in the constructor signature.
   */
  private val cardSourceAdapter: fg2<Int?> = moshi.f<Int>(Int::class.javaObjectType,
      emptySet(), "cardSource")

  private val classifyInfoAdapter: fg2<Any?> = moshi.f<Any>(Any::class.java,
      emptySet(), "classifyInfo")

  /**
   * Filled lazily. Two concurrent first calls may both look the constructor up, and either result
   * works the same.
   */
  @Volatile
  private var constructorRef: Constructor<PermanentJson>? = null

  /**
   * The capacity 35 is the exact length of "GeneratedJsonAdapter(PermanentJson)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PermanentJson").append(')') }

  override
      fun fromJson(reader: tg2): PermanentJson? {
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
    // Bit i set means parameter i was not seen and takes its default. It starts as all ones, and
    // bit 0 (cardId) is never cleared because cardId has no default.
    var mask0 = -1
    reader.b()
    while (reader.i()) {
      // The result is an index into options, or -1 for a name not listed there.
      when (reader.A(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.G()
          reader.H()
        }
        0 -> {
          // An explicit null for cardId fails here. A cardId that is absent is caught after the
          // loop.
          cardId = cardIdAdapter.fromJson(reader) ?: throw aj5.w("cardId", "cardId", reader)
        }
        1 -> {
          serviceId = stringAdapter.fromJson(reader)
          // This clears bit 1. If only cardId and serviceId arrive, mask0 ends as 0xfffffffd. A
          // repeated name overwrites the earlier value, and the bit stays cleared. An explicit
          // null still clears the bit, which gives the same null as the default.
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
    reader.f()
    // Clearing bits 1 to 26 leaves bit 0 and bits 27 to 31 set (0xf8000000 | 0x1). That means
    // every optional field arrived, and no defaults are needed.
    if (mask0 == 0xf8000001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PermanentJson(
        cardId = cardId ?: throw aj5.o("cardId", "cardId", reader),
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
        // These must match PermanentJson's parameters in order and type. The list ends with the 27
        // fields, then a primitive int for the mask, then the marker type.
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
            aj5.c)
        this.constructorRef = localConstructor
      }
      // Allocate the buffer for the parameters, the mask and the constructor marker
      val resultArgsSize = 29
      val args = arrayOfNulls<Any>(resultArgsSize)
      // A missing cardId throws here, before any instance is created.
      args[0] = cardId ?: throw aj5.o("cardId", "cardId", reader)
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
      // The constructor substitutes defaults for every slot whose bit is still set.
      args[27] = mask0
      args[28] = null
      // An exception thrown inside the constructor arrives wrapped in InvocationTargetException.
      return localConstructor.newInstance(*args)
    }
  }

  override
      fun toJson(writer: eh2, value_: PermanentJson?) {
    // A null value is rejected rather than written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is passed to its adapter, null ones included, in declaration order.
    writer.b()
    writer.m("cardId")
    cardIdAdapter.toJson(writer, value_.cardId)
    writer.m("serviceId")
    stringAdapter.toJson(writer, value_.serviceId)
    writer.m("type")
    stringAdapter.toJson(writer, value_.type)
    writer.m("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.m("size")
    stringAdapter.toJson(writer, value_.size)
    writer.m("serviceName")
    stringAdapter.toJson(writer, value_.serviceName)
    writer.m("brief")
    stringAdapter.toJson(writer, value_.brief)
    writer.m("needLogin")
    stringAdapter.toJson(writer, value_.needLogin)
    writer.m("skipUrls")
    skipUrlsAdapter.toJson(writer, value_.skipUrls)
    writer.m("menus")
    menusAdapter.toJson(writer, value_.menus)
    writer.m("showImgUrl")
    stringAdapter.toJson(writer, value_.showImgUrl)
    writer.m("showPackageName")
    stringAdapter.toJson(writer, value_.showPackageName)
    writer.m("showClassName")
    stringAdapter.toJson(writer, value_.showClassName)
    writer.m("showUrl")
    stringAdapter.toJson(writer, value_.showUrl)
    writer.m("versionCode")
    stringAdapter.toJson(writer, value_.versionCode)
    writer.m("rpkDownloadUrl")
    stringAdapter.toJson(writer, value_.rpkDownloadUrl)
    writer.m("minPlatformVersion")
    stringAdapter.toJson(writer, value_.minPlatformVersion)
    writer.m("name")
    stringAdapter.toJson(writer, value_.name)
    writer.m("pstate")
    stringAdapter.toJson(writer, value_.pstate)
    writer.m("isAllowUpdate")
    stringAdapter.toJson(writer, value_.isAllowUpdate)
    writer.m("fingerPrint")
    stringAdapter.toJson(writer, value_.fingerPrint)
    writer.m("minVersion")
    stringAdapter.toJson(writer, value_.minVersion)
    writer.m("minAndroidApiLevel")
    stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.m("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.m("cardName")
    stringAdapter.toJson(writer, value_.cardName)
    writer.m("cardSource")
    cardSourceAdapter.toJson(writer, value_.cardSource)
    writer.m("classifyInfo")
    classifyInfoAdapter.toJson(writer, value_.classifyInfo)
    writer.g()
  }
}
