/*
 * Reads a JSON object into a CardListBeanItem and writes one back out, using Moshi as the
 * streaming layer. fromJson walks the object's keys and matches each against the options table by
 * index. It decodes each value with one of the delegate adapters built in the constructor, then
 * clears a bit in one of two masks to record that the key was present. If all 33 keys were
 * present, it calls the primary constructor. Otherwise it passes the masks to the Kotlin
 * default-argument constructor, found once by reflection and cached in constructorRef, so absent
 * properties take their declared defaults. toJson writes every property in the same fixed key
 * order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are looked up from the given Moshi once, when the adapter is built, and every
 * fromJson and toJson call reuses them.
 */
class CardListBeanItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardListBeanItem>() {
  /**
   * Each key's position in this table is both the index selectName returns and the mask bit it
   * clears. Indexes 0 to 31 map to bits 0 to 31 of mask0, and index 32 (bindPhoneCount) maps to
   * bit 0 of mask1. Reordering the names without also changing the when branches and the mask
   * constants would bind values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trackingNo", "vendor",
      "phoneNo", "vendorName", "cpCode", "cpName", "senderPhoneNo", "packageDescription",
      "state", "operateDescription", "operateMessage", "operateName", "operateTime",
      "operatorPhoneNo", "getcode", "address", "onboxTime", "cabinet", "cabinetName", "cabinetType",
      "cpLink", "cabinetLink", "isShowCabinetLink", "trackingDetails", "cabinetLocation",
      "vendorImageUrl", "isSendExpress", "cabinetArea", "additionalInfoObj", "canTrack",
      "isShowMagicTextFlag", "canShowMenu", "bindPhoneCount")

  /**
   * One String? adapter serves all 21 string keys. The trailing name is just the first key it
   * serves and does not limit it to that key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "trackingNo")

  /**
   * cpLink and cabinetLink share this adapter. It is built from a parameterized List type so the
   * CpLinkBean element type is kept for decoding.
   */
  private val nullableListOfCpLinkBeanAdapter:
      JsonAdapter<List<CpLinkBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      CpLinkBean::class.java), emptySet(), "cpLink")

  /**
   * javaObjectType asks for boxed java.lang.Boolean, so a JSON null decodes to null. It serves
   * isShowCabinetLink, isSendExpress, canTrack and isShowMagicTextFlag.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isShowCabinetLink")

  private val nullableListOfTrackingDetailBeanAdapter:
      JsonAdapter<List<TrackingDetailBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TrackingDetailBean::class.java), emptySet(), "trackingDetails")

  private val nullableCabinetLocationBeanAdapter: JsonAdapter<CabinetLocationBean?> =
      moshi.adapter(CabinetLocationBean::class.java, emptySet(), "cabinetLocation")

  private val nullableVendorImageUrlBeanAdapter: JsonAdapter<VendorImageUrlBean?> =
      moshi.adapter(VendorImageUrlBean::class.java, emptySet(), "vendorImageUrl")

  private val nullableAdditionalInfoJsonAdapter: JsonAdapter<AdditionalInfoJson?> =
      moshi.adapter(AdditionalInfoJson::class.java, emptySet(), "additionalInfoObj")

  /**
   * Boolean::class.java is the primitive boolean type, so this adapter is for non-null values.
   * Only canShowMenu uses it, because that property is a primitive constructor parameter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "canShowMenu")

  /**
   * Serves bindPhoneCount, which is also passed as a primitive int to the default-argument
   * constructor.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "bindPhoneCount")

  @Volatile
  private var constructorRef: Constructor<CardListBeanItem>? = null

  /**
   * The capacity 38 is the exact length of the result, 21 + 16 + 1 characters, so the builder
   * never grows.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CardListBeanItem").append(')') }

  /**
   * Keys may arrive in any order, and a repeated key overwrites the earlier value. An explicit
   * JSON null for a nullable key still counts as present, so that property becomes null instead of
   * taking its default.
   */
  override fun fromJson(reader: JsonReader): CardListBeanItem {
    // These are placeholders for the two primitive parameters. When a key is absent, this value is
    // still passed, but its mask bit stays set, so the constructor uses the declared default
    // instead.
    var canShowMenu_: Boolean? = false
    var bindPhoneCount_: Int? = 0
    reader.beginObject()
    // -1 has all 32 bits set, so every property starts out marked absent. Each decoded key clears
    // exactly one bit.
    var mask0 = -1
    var mask1 = -1
    var trackingNo: String? = null
    var vendor: String? = null
    var phoneNo: String? = null
    var vendorName: String? = null
    var cpCode: String? = null
    var cpName: String? = null
    var senderPhoneNo: String? = null
    var packageDescription: String? = null
    var state: String? = null
    var operateDescription: String? = null
    var operateMessage: String? = null
    var operateName: String? = null
    var operateTime: String? = null
    var operatorPhoneNo: String? = null
    var getcode: String? = null
    var address: String? = null
    var onboxTime: String? = null
    var cabinet: String? = null
    var cabinetName: String? = null
    var cabinetType: String? = null
    var cpLink: List<CpLinkBean>? = null
    var cabinetLink: List<CpLinkBean>? = null
    var isShowCabinetLink: Boolean? = null
    var trackingDetails: List<TrackingDetailBean>? = null
    var cabinetLocation: CabinetLocationBean? = null
    var vendorImageUrl: VendorImageUrlBean? = null
    var isSendExpress: Boolean? = null
    var cabinetArea: String? = null
    var additionalInfoObj: AdditionalInfoJson? = null
    var canTrack: Boolean? = null
    var isShowMagicTextFlag: Boolean? = null
    while (reader.hasNext()) {
      @Suppress("UNCHECKED_CAST")
      when (reader.selectName(options)) {
        0 -> {
          trackingNo = nullableStringAdapter.fromJson(reader)
          // Clears bit 0. The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as
          // Long, and toInt() is needed to get the 32-bit pattern. Each later branch clears the
          // next bit up.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          vendor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          phoneNo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          vendorName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          cpCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          cpName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          senderPhoneNo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          packageDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          operateDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          operateMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          operateName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          operateTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          operatorPhoneNo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          getcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          onboxTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          cabinet = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          cabinetName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          cabinetType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          cpLink = nullableListOfCpLinkBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          cabinetLink = nullableListOfCpLinkBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          isShowCabinetLink = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          trackingDetails = nullableListOfTrackingDetailBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          cabinetLocation = nullableCabinetLocationBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          vendorImageUrl = nullableVendorImageUrlBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          isSendExpress = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          cabinetArea = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          additionalInfoObj = nullableAdditionalInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          canTrack = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          isShowMagicTextFlag = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          canShowMenu_ = booleanAdapter.fromJson(reader)
          if (canShowMenu_ == null) {
            // A null result for the primitive canShowMenu raises an exception that names the
            // property and the reader's path, instead of being passed on.
            throw Util.unexpectedNull("canShowMenu", "canShowMenu", reader)
          }
          // Bit 31's complement, 0x7fffffff, fits in a positive Int literal, so no toInt() is
          // needed here.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          bindPhoneCount_ = intAdapter.fromJson(reader)
          if (bindPhoneCount_ == null) {
            throw Util.unexpectedNull("bindPhoneCount", "bindPhoneCount", reader)
          }
          // bindPhoneCount is key 32, one past the 32 bits of mask0, so it clears bit 0 of the
          // second mask.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's name and value are both consumed, so the reader stays aligned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    // endObject requires the reader to be at this object's closing brace, so decoding ends exactly
    // at the end of the object.
    reader.endObject()
    // When every key is present, mask0 is 0 and mask1 is 0xfffffffe (only bit 0 cleared). Only
    // then is every argument known, so the primary constructor is called directly. For example,
    // JSON with every key except cabinetArea leaves bit 27 set, giving mask0 = 0x08000000, and
    // goes to the reflective path.
    if (mask0 == 0 && mask1 == 0xfffffffe.toInt()) {
      return CardListBeanItem(
        trackingNo = trackingNo,
        vendor = vendor,
        phoneNo = phoneNo,
        vendorName = vendorName,
        cpCode = cpCode,
        cpName = cpName,
        senderPhoneNo = senderPhoneNo,
        packageDescription = packageDescription,
        state = state,
        operateDescription = operateDescription,
        operateMessage = operateMessage,
        operateName = operateName,
        operateTime = operateTime,
        operatorPhoneNo = operatorPhoneNo,
        getcode = getcode,
        address = address,
        onboxTime = onboxTime,
        cabinet = cabinet,
        cabinetName = cabinetName,
        cabinetType = cabinetType,
        cpLink = cpLink,
        cabinetLink = cabinetLink,
        isShowCabinetLink = isShowCabinetLink,
        trackingDetails = trackingDetails,
        cabinetLocation = cabinetLocation,
        vendorImageUrl = vendorImageUrl,
        isSendExpress = isSendExpress,
        cabinetArea = cabinetArea,
        additionalInfoObj = additionalInfoObj,
        canTrack = canTrack,
        isShowMagicTextFlag = isShowMagicTextFlag,
        canShowMenu = canShowMenu_!!,
        bindPhoneCount = bindPhoneCount_!!
      )
    } else {
      // Reading the field once into a local means this call works with a single reference, even if
      // another thread writes constructorRef at the same time.
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The parameter types follow the Kotlin default-argument constructor layout. First come
        // the 33 properties in order, with canShowMenu and bindPhoneCount as primitives. Then
        // comes one Int mask per 32 parameters, and finally the marker type that keeps this
        // signature distinct from any ordinary constructor.
        localConstructor =
            CardListBeanItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, List::class.java, List::class.java, Boolean::class.javaObjectType,
            List::class.java, CabinetLocationBean::class.java, VendorImageUrlBean::class.java,
            Boolean::class.javaObjectType, String::class.java, AdditionalInfoJson::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      }
      // A set mask bit tells the constructor to ignore the passed value at that position and use
      // the declared default. For example, if only trackingNo and canShowMenu are present, mask0 =
      // 0x7ffffffe and mask1 = -1, so every other property, bindPhoneCount included, takes its
      // default. The final null fills the marker slot.
      return localConstructor.newInstance(
      trackingNo,
      vendor,
      phoneNo,
      vendorName,
      cpCode,
      cpName,
      senderPhoneNo,
      packageDescription,
      state,
      operateDescription,
      operateMessage,
      operateName,
      operateTime,
      operatorPhoneNo,
      getcode,
      address,
      onboxTime,
      cabinet,
      cabinetName,
      cabinetType,
      cpLink,
      cabinetLink,
      isShowCabinetLink,
      trackingDetails,
      cabinetLocation,
      vendorImageUrl,
      isSendExpress,
      cabinetArea,
      additionalInfoObj,
      canTrack,
      isShowMagicTextFlag,
      canShowMenu_,
      bindPhoneCount_,
      mask0,
      mask1,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CardListBeanItem?) {
    // This method never writes a JSON null for the item itself. A null item is rejected, and
    // callers needing that case wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 33 properties are written in the same order as the options table. Whether a null
    // nullable value shows up in the output is left to the delegate adapter and the writer's null
    // settings.
    writer.beginObject()
    writer.name("trackingNo")
    nullableStringAdapter.toJson(writer, value_.trackingNo)
    writer.name("vendor")
    nullableStringAdapter.toJson(writer, value_.vendor)
    writer.name("phoneNo")
    nullableStringAdapter.toJson(writer, value_.phoneNo)
    writer.name("vendorName")
    nullableStringAdapter.toJson(writer, value_.vendorName)
    writer.name("cpCode")
    nullableStringAdapter.toJson(writer, value_.cpCode)
    writer.name("cpName")
    nullableStringAdapter.toJson(writer, value_.cpName)
    writer.name("senderPhoneNo")
    nullableStringAdapter.toJson(writer, value_.senderPhoneNo)
    writer.name("packageDescription")
    nullableStringAdapter.toJson(writer, value_.packageDescription)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("operateDescription")
    nullableStringAdapter.toJson(writer, value_.operateDescription)
    writer.name("operateMessage")
    nullableStringAdapter.toJson(writer, value_.operateMessage)
    writer.name("operateName")
    nullableStringAdapter.toJson(writer, value_.operateName)
    writer.name("operateTime")
    nullableStringAdapter.toJson(writer, value_.operateTime)
    writer.name("operatorPhoneNo")
    nullableStringAdapter.toJson(writer, value_.operatorPhoneNo)
    writer.name("getcode")
    nullableStringAdapter.toJson(writer, value_.getcode)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("onboxTime")
    nullableStringAdapter.toJson(writer, value_.onboxTime)
    writer.name("cabinet")
    nullableStringAdapter.toJson(writer, value_.cabinet)
    writer.name("cabinetName")
    nullableStringAdapter.toJson(writer, value_.cabinetName)
    writer.name("cabinetType")
    nullableStringAdapter.toJson(writer, value_.cabinetType)
    writer.name("cpLink")
    nullableListOfCpLinkBeanAdapter.toJson(writer, value_.cpLink)
    writer.name("cabinetLink")
    nullableListOfCpLinkBeanAdapter.toJson(writer, value_.cabinetLink)
    writer.name("isShowCabinetLink")
    nullableBooleanAdapter.toJson(writer, value_.isShowCabinetLink)
    writer.name("trackingDetails")
    nullableListOfTrackingDetailBeanAdapter.toJson(writer, value_.trackingDetails)
    writer.name("cabinetLocation")
    nullableCabinetLocationBeanAdapter.toJson(writer, value_.cabinetLocation)
    writer.name("vendorImageUrl")
    nullableVendorImageUrlBeanAdapter.toJson(writer, value_.vendorImageUrl)
    writer.name("isSendExpress")
    nullableBooleanAdapter.toJson(writer, value_.isSendExpress)
    writer.name("cabinetArea")
    nullableStringAdapter.toJson(writer, value_.cabinetArea)
    writer.name("additionalInfoObj")
    nullableAdditionalInfoJsonAdapter.toJson(writer, value_.additionalInfoObj)
    writer.name("canTrack")
    nullableBooleanAdapter.toJson(writer, value_.canTrack)
    writer.name("isShowMagicTextFlag")
    nullableBooleanAdapter.toJson(writer, value_.isShowMagicTextFlag)
    writer.name("canShowMenu")
    // canShowMenu and bindPhoneCount go through the non-null adapters, matching their non-null
    // properties.
    booleanAdapter.toJson(writer, value_.canShowMenu)
    writer.name("bindPhoneCount")
    intAdapter.toJson(writer, value_.bindPhoneCount)
    writer.endObject()
  }
}
