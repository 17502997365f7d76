/*
 * Converts RecommendPermanent objects to and from JSON objects with Moshi, handing each field's
 * value to an adapter obtained once from the Moshi instance. fromJson gathers every known name
 * into locals and records which constructor parameters were seen in two bit masks. It then builds
 * the object through either the plain constructor or a cached reflective synthetic constructor
 * that applies Kotlin defaults for the parameters not seen. Properties outside the constructor are
 * assigned afterwards and keep their initial values when absent. toJson writes the same 58 names
 * in the same order as the options table, so both directions share one field list.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import android.view.View
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.card.domain.utils.freq.FrequencyCtrlInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only by the property initializers below to look up delegate adapters,
 * and no reference to it is kept after construction.
 */
public class RecommendPermanentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendPermanent>() {
  /**
   * Fixed label that does not depend on any instance state.
   */
  public override fun toString(): String = "GeneratedJsonAdapter(RecommendPermanent)"
  /**
   * Name table used by selectName in fromJson. A name's position here is the when branch that
   * handles it; for example, "resourceType" at position 26 lands in branch 26. Inserting or
   * reordering a name shifts every later branch, and the when branches must be changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "serviceId", "type",
      "serviceKey", "size", "serviceName", "brief", "menus", "showPackageName", "showClassName",
      "showUrl", "versionCode", "rpkDownloadUrl", "minPlatformVersion", "name", "pstate",
      "minVersion", "minAndroidApiLevel", "appName", "sceneId", "sceneName", "cpId", "cpName",
      "cardName", "scrollFlag", "conditionList", "resourceType", "bannerUid", "deepLink",
      "coverPicUrl", "coverPicUnfoldUrl", "algoTraceId", "algoId", "exposureNum", "previewImg",
      "recallTag", "recallPackageName", "recallListIndex", "hosBizInfo", "localReqId",
      "exposureDuration", "npsUrl", "requestId", "frequencyCtrlInfoList", "deliverType",
      "exposureEndTime", "qtyCtrlTime", "pictureTextExpressAd", "cardKey", "contentView",
      "distPkgName", "index", "isAdvertisementAdd", "isCheckAdRecommendPermanent", "isClicked",
      "isExposureAdInfo", "isRecommendDialogAdd", "viewId")

  /**
   * Every delegate adapter is looked up once, when this adapter is created. The last string is the
   * field name that Moshi reports if a lookup fails. stringAdapter is shared by every String field
   * that may hold null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  /**
   * The list type is built as a parameterized type so that Moshi resolves an adapter for
   * RecommendPermanentMenus elements instead of treating the items as untyped values.
   */
  private val menusAdapter: JsonAdapter<List<RecommendPermanentMenus>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RecommendPermanentMenus::class.java), emptySet(), "menus")

  /**
   * The boxed Int type lets a JSON null come back as null for sceneId, scrollFlag and
   * recallListIndex.
   */
  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sceneId")

  private val conditionListAdapter:
      JsonAdapter<List<RecommendPermanentCondition>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RecommendPermanentCondition::class.java), emptySet(), "conditionList")

  /**
   * Same String type as stringAdapter, but declared non-null and used for resourceType and
   * cardKey. fromJson turns a null result from it into Util.unexpectedNull.
   */
  private val resourceTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "resourceType")

  /**
   * Primitive Int adapter used for exposureNum and index; fromJson rejects a null result from it
   * instead of storing it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "exposureNum")

  /**
   * Primitive Long adapter for exposureDuration, whose local starts at 0L; fromJson rejects a null
   * result from it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "exposureDuration")

  /**
   * The element adapter for FrequencyCtrlInfo is resolved through the same Moshi instance as every
   * other delegate.
   */
  private val frequencyCtrlInfoListAdapter: JsonAdapter<List<FrequencyCtrlInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FrequencyCtrlInfo::class.java), emptySet(), "frequencyCtrlInfoList")

  /**
   * The boxed Long type keeps a JSON null as null for exposureEndTime and qtyCtrlTime.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "exposureEndTime")

  private val pictureTextExpressAdAdapter: JsonAdapter<PictureTextExpressAd?> =
      moshi.adapter(PictureTextExpressAd::class.java, emptySet(), "pictureTextExpressAd")

  private val contentViewAdapter: JsonAdapter<View?> = moshi.adapter(View::class.java, emptySet(),
      "contentView")

  /**
   * Shared by all five boolean flags that are set after construction; fromJson rejects a null
   * result for any of them.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAdvertisementAdd")

  // Cached synthetic constructor that applies default values for unset parameters
  @Volatile
  private var constructorRef: Constructor<RecommendPermanent>? = null

  /**
   * Reads one JSON object and returns a RecommendPermanent; the reader must be positioned at the
   * start of an object. Each recognized name sets its local and, for constructor parameters,
   * clears a mask bit. Names not in options are skipped along with their values, and a repeated
   * name overwrites the earlier value.
   */
  public override fun fromJson(reader: JsonReader): RecommendPermanent {
    var cardId: String? = null
    var serviceId: String? = null
    var type: String? = null
    var serviceKey: String? = null
    var size: String? = null
    var serviceName: String? = null
    var brief: String? = null
    var menus: List<RecommendPermanentMenus>? = null
    var showPackageName: String? = null
    var showClassName: String? = null
    var showUrl: String? = null
    var versionCode: String? = null
    var rpkDownloadUrl: String? = null
    var minPlatformVersion: String? = null
    var name: String? = null
    var pstate: String? = null
    var minVersion: String? = null
    var minAndroidApiLevel: String? = null
    var appName: String? = null
    var sceneId: Int? = null
    var sceneName: String? = null
    var cpId: String? = null
    var cpName: String? = null
    var cardName: String? = null
    var scrollFlag: Int? = null
    var conditionList: List<RecommendPermanentCondition>? = null
    var resourceType: String? = null
    var bannerUid: String? = null
    var deepLink: String? = null
    var coverPicUrl: String? = null
    var coverPicUnfoldUrl: String? = null
    var algoTraceId: String? = null
    var algoId: String? = null
    // exposureNum and exposureDuration start with primitive placeholders. When their names are
    // absent, their mask bits stay set, so the synthetic constructor ignores these zeros and
    // computes the declared defaults.
    var exposureNum: Int = 0
    var previewImg: String? = null
    var recallTag: String? = null
    var recallPackageName: String? = null
    var recallListIndex: Int? = null
    var hosBizInfo: String? = null
    var localReqId: String? = null
    var exposureDuration: Long = 0L
    var npsUrl: String? = null
    var requestId: String? = null
    var frequencyCtrlInfoList: List<FrequencyCtrlInfo>? = null
    var deliverType: String? = null
    var exposureEndTime: Long? = null
    var qtyCtrlTime: Long? = null
    var pictureTextExpressAd: PictureTextExpressAd? = null
    var cardKey: String? = null
    var contentView: View? = null
    // The _isSet flags tell a name given with an explicit null apart from an absent name, so a
    // JSON null can still overwrite these nullable properties after construction.
    var contentView_isSet: Boolean = false
    var distPkgName: String? = null
    var distPkgName_isSet: Boolean = false
    var index: Int? = null
    var isAdvertisementAdd: Boolean? = null
    var isCheckAdRecommendPermanent: Boolean? = null
    var isClicked: Boolean? = null
    var isExposureAdInfo: Boolean? = null
    var isRecommendDialogAdd: Boolean? = null
    var viewId: String? = null
    var viewId_isSet: Boolean = false
    // A cleared bit marks a constructor parameter that was read from the JSON
    var mask0 = -1
    // mask1 continues the bit numbering for constructor parameters 32 and up: bit 0 is algoId and
    // bit 16 is pictureTextExpressAd.
    var mask1 = -1
    // The reader throws if the next token is not the start of an object.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next name against options and returns its position, or -1 when the
      // name is not listed.
      when (reader.selectName(options)) {
        0 -> {
          cardId = stringAdapter.fromJson(reader)
          // Bit n of mask0 stands for constructor parameter n. Clearing it tells the synthetic
          // constructor to use the passed value, even when that value is null.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          serviceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          serviceKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          size = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          serviceName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          brief = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          menus = menusAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          showPackageName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          showClassName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          showUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          versionCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          rpkDownloadUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          minPlatformVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          pstate = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          minVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          minAndroidApiLevel = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          appName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          sceneId = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          sceneName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          cpId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          cpName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          cardName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          scrollFlag = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          conditionList = conditionListAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        // resourceType clears no mask bit, so bit 26 stays set, which is why the full-read check
        // compares mask0 with 0x4000000. If the name never appears, construction later fails with
        // Util.missingProperty.
        26 -> resourceType = resourceTypeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("resourceType", "resourceType", reader)

        27 -> {
          bannerUid = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          deepLink = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          coverPicUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          coverPicUnfoldUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          algoTraceId = stringAdapter.fromJson(reader)
          // Bit 31 is the sign bit, so clearing it makes mask0 non-negative. mask0 reaches
          // 0x4000000 only when bits 0 to 25 and 27 to 31 have all been cleared.
          mask0 = mask0 and (1 shl 31).inv()
        }
        32 -> {
          algoId = stringAdapter.fromJson(reader)
          // From algoId on, parameters are counted in mask1, starting again at bit 0 for
          // constructor parameter 32.
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          // A null result here raises Util.unexpectedNull naming exposureNum, instead of leaving
          // the placeholder at 0.
          exposureNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exposureNum",
              "exposureNum", reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          previewImg = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          recallTag = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          recallPackageName = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          recallListIndex = nullableIntegerAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        38 -> {
          hosBizInfo = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
        39 -> {
          // localReqId clears bit 8, not 7. Bit 7 belongs to the constructor parameter after
          // hosBizInfo, typed OperationResource, which has no JSON name. Its bit is never cleared,
          // so that parameter always takes its default.
          localReqId = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 8).inv()
        }
        40 -> {
          exposureDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exposureDuration",
              "exposureDuration", reader)
          mask1 = mask1 and (1 shl 9).inv()
        }
        41 -> {
          npsUrl = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 10).inv()
        }
        42 -> {
          requestId = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 11).inv()
        }
        43 -> {
          frequencyCtrlInfoList = frequencyCtrlInfoListAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 12).inv()
        }
        44 -> {
          deliverType = stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 13).inv()
        }
        45 -> {
          exposureEndTime = nullableLongAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 14).inv()
        }
        46 -> {
          qtyCtrlTime = nullableLongAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 15).inv()
        }
        47 -> {
          pictureTextExpressAd = pictureTextExpressAdAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 16).inv()
        }
        // cardKey is not a constructor parameter; it stays null here unless the name is present,
        // and a null result is rejected rather than stored.
        48 -> cardKey = resourceTypeAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cardKey", "cardKey", reader)
        49 -> {
          // The flag is set even when the value read is null, so the explicit null is applied to
          // the result later.
          contentView = contentViewAdapter.fromJson(reader)
          contentView_isSet = true
        }
        50 -> {
          distPkgName = stringAdapter.fromJson(reader)
          distPkgName_isSet = true
        }
        // index, like the boolean flags below, is applied after construction; a local still null
        // afterwards means the name was absent.
        51 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        52 -> isAdvertisementAdd = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isAdvertisementAdd", "isAdvertisementAdd", reader)
        53 -> isCheckAdRecommendPermanent = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isCheckAdRecommendPermanent", "isCheckAdRecommendPermanent",
            reader)
        54 -> isClicked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isClicked",
            "isClicked", reader)
        55 -> isExposureAdInfo = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isExposureAdInfo", "isExposureAdInfo", reader)
        56 -> isRecommendDialogAdd = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isRecommendDialogAdd", "isRecommendDialogAdd", reader)
        57 -> {
          viewId = stringAdapter.fromJson(reader)
          viewId_isSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays or objects, after skipName
          // has consumed the name that selectName left unread.
          reader.skipValue()
        }
      }
    }
    // The reader throws if the object does not end here.
    reader.endObject()
    val result: RecommendPermanent
    // The direct constructor needs every defaultable parameter to have been read. For example, if
    // every name except brief appears, bit 6 stays set, mask0 is 0x4000040, and the synthetic path
    // runs. In mask1, only bit 7 may remain among bits 0 to 16, and bits 17 to 31 belong to no
    // parameter and stay set, which gives 0xfffe0080.
    if (mask0 == 0x4000000 && mask1 == 0xfffe0080.toInt()) {
      // Every parameter with a default was read, so the constructor can be called directly
      result = RecommendPermanent(
        cardId = cardId,
        serviceId = serviceId,
        type = type,
        serviceKey = serviceKey,
        size = size,
        serviceName = serviceName,
        brief = brief,
        menus = menus,
        showPackageName = showPackageName,
        showClassName = showClassName,
        showUrl = showUrl,
        versionCode = versionCode,
        rpkDownloadUrl = rpkDownloadUrl,
        minPlatformVersion = minPlatformVersion,
        name = name,
        pstate = pstate,
        minVersion = minVersion,
        minAndroidApiLevel = minAndroidApiLevel,
        appName = appName,
        sceneId = sceneId,
        sceneName = sceneName,
        cpId = cpId,
        cpName = cpName,
        cardName = cardName,
        scrollFlag = scrollFlag,
        conditionList = conditionList,
        resourceType = resourceType ?: throw Util.missingProperty("resourceType", "resourceType",
            reader),
        bannerUid = bannerUid,
        deepLink = deepLink,
        coverPicUrl = coverPicUrl,
        coverPicUnfoldUrl = coverPicUnfoldUrl,
        algoTraceId = algoTraceId,
        algoId = algoId,
        exposureNum = exposureNum,
        previewImg = previewImg,
        recallTag = recallTag,
        recallPackageName = recallPackageName,
        recallListIndex = recallListIndex,
        hosBizInfo = hosBizInfo,
        localReqId = localReqId,
        exposureDuration = exposureDuration,
        npsUrl = npsUrl,
        requestId = requestId,
        frequencyCtrlInfoList = frequencyCtrlInfoList,
        deliverType = deliverType,
        exposureEndTime = exposureEndTime,
        qtyCtrlTime = qtyCtrlTime,
        pictureTextExpressAd = pictureTextExpressAd
      )
    } else {
      // Some parameters are missing; the synthetic constructor fills in their defaults
      val localConstructor: Constructor<RecommendPermanent> = this.constructorRef
          ?: RecommendPermanent::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          List::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, OperationResource::class.java,
          String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java,
          List::class.java, String::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, PictureTextExpressAd::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The looked-up constructor takes the 49 declared parameters, then two Int masks and
          // Moshi's default-constructor marker. Caching it lets later calls skip the reflective
          // search. Concurrent first calls may each look it up, and the volatile field publishes
          // whichever store lands last.
          this.constructorRef = it }
      // Arguments follow the constructor's declared order, not the JSON order. The null after
      // hosBizInfo fills the OperationResource parameter, whose set bit 7 makes its default apply,
      // and the final null fills the marker. resourceType is checked here too, so an object
      // without that name fails with Util.missingProperty.
      result = localConstructor.newInstance(
        cardId,
        serviceId,
        type,
        serviceKey,
        size,
        serviceName,
        brief,
        menus,
        showPackageName,
        showClassName,
        showUrl,
        versionCode,
        rpkDownloadUrl,
        minPlatformVersion,
        name,
        pstate,
        minVersion,
        minAndroidApiLevel,
        appName,
        sceneId,
        sceneName,
        cpId,
        cpName,
        cardName,
        scrollFlag,
        conditionList,
        resourceType ?: throw Util.missingProperty("resourceType", "resourceType", reader),
        bannerUid,
        deepLink,
        coverPicUrl,
        coverPicUnfoldUrl,
        algoTraceId,
        algoId,
        exposureNum,
        previewImg,
        recallTag,
        recallPackageName,
        recallListIndex,
        hosBizInfo,
        null,
        localReqId,
        exposureDuration,
        npsUrl,
        requestId,
        frequencyCtrlInfoList,
        deliverType,
        exposureEndTime,
        qtyCtrlTime,
        pictureTextExpressAd,
        mask0,
        mask1,
        null
      )
    }
    // Post-construction properties are assigned on the built object, so values read from JSON
    // replace whatever the constructor initialized.
    result.apply {
      // When cardKey was absent, the property keeps its own initial value; a value that was read
      // replaces it.
      this.cardKey = cardKey ?: this.cardKey
      // The property is assigned only when the name appeared, so a JSON null clears it while an
      // absent name leaves it untouched.
      if (contentView_isSet) {
        this.contentView = contentView
      }
      if (distPkgName_isSet) {
        this.distPkgName = distPkgName
      }
      // A non-null local replaces the property. Here null can only mean the name was absent,
      // because a null result for these names already threw inside the loop.
      this.index = index ?: this.index
      this.isAdvertisementAdd = isAdvertisementAdd ?: this.isAdvertisementAdd
      this.isCheckAdRecommendPermanent = isCheckAdRecommendPermanent ?:
          this.isCheckAdRecommendPermanent
      this.isClicked = isClicked ?: this.isClicked
      this.isExposureAdInfo = isExposureAdInfo ?: this.isExposureAdInfo
      this.isRecommendDialogAdd = isRecommendDialogAdd ?: this.isRecommendDialogAdd
      if (viewId_isSet) {
        this.viewId = viewId
      }
    }
    return result
  }

  /**
   * Writes every field of value as one JSON object in options order. A null value throws, and
   * callers that need null support wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: RecommendPermanent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written even for null fields. With the writer's default settings, a name whose
    // value is null is dropped, while serializeNulls keeps it with a JSON null.
    writer.beginObject()
    writer.name("cardId")
    stringAdapter.toJson(writer, value.cardId)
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
    writer.name("menus")
    menusAdapter.toJson(writer, value.menus)
    writer.name("showPackageName")
    stringAdapter.toJson(writer, value.showPackageName)
    writer.name("showClassName")
    stringAdapter.toJson(writer, value.showClassName)
    writer.name("showUrl")
    stringAdapter.toJson(writer, value.showUrl)
    writer.name("versionCode")
    stringAdapter.toJson(writer, value.versionCode)
    writer.name("rpkDownloadUrl")
    stringAdapter.toJson(writer, value.rpkDownloadUrl)
    writer.name("minPlatformVersion")
    stringAdapter.toJson(writer, value.minPlatformVersion)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("pstate")
    stringAdapter.toJson(writer, value.pstate)
    writer.name("minVersion")
    stringAdapter.toJson(writer, value.minVersion)
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value.minAndroidApiLevel)
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("sceneId")
    nullableIntegerAdapter.toJson(writer, value.sceneId)
    writer.name("sceneName")
    stringAdapter.toJson(writer, value.sceneName)
    writer.name("cpId")
    stringAdapter.toJson(writer, value.cpId)
    writer.name("cpName")
    stringAdapter.toJson(writer, value.cpName)
    writer.name("cardName")
    stringAdapter.toJson(writer, value.cardName)
    writer.name("scrollFlag")
    nullableIntegerAdapter.toJson(writer, value.scrollFlag)
    writer.name("conditionList")
    conditionListAdapter.toJson(writer, value.conditionList)
    writer.name("resourceType")
    resourceTypeAdapter.toJson(writer, value.resourceType)
    writer.name("bannerUid")
    stringAdapter.toJson(writer, value.bannerUid)
    writer.name("deepLink")
    stringAdapter.toJson(writer, value.deepLink)
    writer.name("coverPicUrl")
    stringAdapter.toJson(writer, value.coverPicUrl)
    writer.name("coverPicUnfoldUrl")
    stringAdapter.toJson(writer, value.coverPicUnfoldUrl)
    writer.name("algoTraceId")
    stringAdapter.toJson(writer, value.algoTraceId)
    writer.name("algoId")
    stringAdapter.toJson(writer, value.algoId)
    writer.name("exposureNum")
    // exposureNum and exposureDuration are always written as numbers, whether they came from JSON
    // or from defaults.
    intAdapter.toJson(writer, value.exposureNum)
    writer.name("previewImg")
    stringAdapter.toJson(writer, value.previewImg)
    writer.name("recallTag")
    stringAdapter.toJson(writer, value.recallTag)
    writer.name("recallPackageName")
    stringAdapter.toJson(writer, value.recallPackageName)
    writer.name("recallListIndex")
    nullableIntegerAdapter.toJson(writer, value.recallListIndex)
    writer.name("hosBizInfo")
    stringAdapter.toJson(writer, value.hosBizInfo)
    writer.name("localReqId")
    stringAdapter.toJson(writer, value.localReqId)
    writer.name("exposureDuration")
    longAdapter.toJson(writer, value.exposureDuration)
    writer.name("npsUrl")
    stringAdapter.toJson(writer, value.npsUrl)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("frequencyCtrlInfoList")
    frequencyCtrlInfoListAdapter.toJson(writer, value.frequencyCtrlInfoList)
    writer.name("deliverType")
    stringAdapter.toJson(writer, value.deliverType)
    writer.name("exposureEndTime")
    nullableLongAdapter.toJson(writer, value.exposureEndTime)
    writer.name("qtyCtrlTime")
    nullableLongAdapter.toJson(writer, value.qtyCtrlTime)
    writer.name("pictureTextExpressAd")
    pictureTextExpressAdAdapter.toJson(writer, value.pictureTextExpressAd)
    writer.name("cardKey")
    // cardKey is written whether or not it was read, so a round trip can add names that the input
    // lacked.
    resourceTypeAdapter.toJson(writer, value.cardKey)
    writer.name("contentView")
    contentViewAdapter.toJson(writer, value.contentView)
    writer.name("distPkgName")
    stringAdapter.toJson(writer, value.distPkgName)
    writer.name("index")
    intAdapter.toJson(writer, value.index)
    writer.name("isAdvertisementAdd")
    booleanAdapter.toJson(writer, value.isAdvertisementAdd)
    writer.name("isCheckAdRecommendPermanent")
    booleanAdapter.toJson(writer, value.isCheckAdRecommendPermanent)
    writer.name("isClicked")
    booleanAdapter.toJson(writer, value.isClicked)
    writer.name("isExposureAdInfo")
    booleanAdapter.toJson(writer, value.isExposureAdInfo)
    writer.name("isRecommendDialogAdd")
    booleanAdapter.toJson(writer, value.isRecommendDialogAdd)
    writer.name("viewId")
    stringAdapter.toJson(writer, value.viewId)
    writer.endObject()
  }
}
