/*
 * Moshi adapter that turns ServiceInfoEntity into JSON and back, with skipUrls carried under the
 * key "actionlist". fromJson reads each known key into a local and keeps a bit mask of which
 * defaulted constructor parameters appeared. It then builds the entity through the normal
 * constructor when all of them were present. Otherwise it uses the synthetic defaults constructor,
 * looked up by reflection once and cached in constructorRef. toJson writes all eleven properties
 * in a fixed order, using the same two String adapters taken from the Moshi instance when the
 * adapter is built.
 */
package com.hihonor.intelligent.feature.secondfloor.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ServiceInfoEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServiceInfoEntity>() {
  /**
   * The position of each name here is the index that selectName returns and the when in fromJson
   * switches on, so reordering this list remaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceName",
      "picIconSmallUrl", "cornerMarkUrl", "brandName", "actionlist", "id", "weight", "clientId",
      "categoryId", "pState")

  private val serviceIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "serviceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "serviceName")

  @Volatile
  private var constructorRef: Constructor<ServiceInfoEntity>? = null

  override fun fromJson(reader: JsonReader): ServiceInfoEntity {
    var serviceId: String? = null
    var serviceName: String? = null
    var picIconSmallUrl: String? = null
    var cornerMarkUrl: String? = null
    var brandName: String? = null
    var skipUrls: String? = null
    var id: String? = null
    var weight: String? = null
    var clientId: String? = null
    var categoryId: String? = null
    var pState: String? = null
    // All bits start set, and reading a defaulted parameter clears the bit at its constructor
    // position: weight is bit 7 (0x80), clientId bit 8, categoryId bit 9 and pState bit 10. A set
    // bit later tells the defaults constructor to use that parameter's default.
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
          // serviceId is the only non-null property, so an explicit JSON null fails here, while a
          // missing key fails later through missingProperty.
          serviceId = serviceIdAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("serviceId", "serviceId", reader)
        }
        1 -> serviceName = nullableStringAdapter.fromJson(reader)
        2 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
        3 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
        4 -> brandName = nullableStringAdapter.fromJson(reader)
        5 -> skipUrls = nullableStringAdapter.fromJson(reader)
        6 -> id = nullableStringAdapter.fromJson(reader)
        7 -> {
          weight = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // provided and overrides the default.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          categoryId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          pState = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff87f is all bits set except bits 7 to 10, meaning all four defaulted keys were seen.
    // For example, if pState is absent, the mask is 0xfffffc7f and the reflective path below runs.
    if (mask0 == 0xfffff87f.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly.
      return ServiceInfoEntity(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        serviceName = serviceName,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        brandName = brandName,
        skipUrls = skipUrls,
        id = id,
        weight = weight,
        clientId = clientId,
        categoryId = categoryId,
        pState = pState
      )
    }
    // Reflectively invoke the synthetic defaults constructor. On first reflective call, obtain
    // a reference to the constructor.
    val localConstructor: Constructor<ServiceInfoEntity> = this.constructorRef ?:
        ServiceInfoEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also {
        this.constructorRef = it
      }
    // The mask goes in as the Int argument and null as the marker, so each parameter whose bit is
    // still set takes its default instead of the passed null.
    return localConstructor.newInstance(
        serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        serviceName,
        picIconSmallUrl,
        cornerMarkUrl,
        brandName,
        skipUrls,
        id,
        weight,
        clientId,
        categoryId,
        pState,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ServiceInfoEntity?) {
    // A null entity is rejected outright; callers that need to write null must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceId")
    serviceIdAdapter.toJson(writer, value.serviceId)
    writer.name("serviceName")
    nullableStringAdapter.toJson(writer, value.serviceName)
    writer.name("picIconSmallUrl")
    nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
    writer.name("cornerMarkUrl")
    nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
    writer.name("brandName")
    nullableStringAdapter.toJson(writer, value.brandName)
    writer.name("actionlist")
    nullableStringAdapter.toJson(writer, value.skipUrls)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("weight")
    nullableStringAdapter.toJson(writer, value.weight)
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value.clientId)
    writer.name("categoryId")
    nullableStringAdapter.toJson(writer, value.categoryId)
    writer.name("pState")
    nullableStringAdapter.toJson(writer, value.pState)
    writer.endObject()
  }

  /**
   * Produces "GeneratedJsonAdapter(ServiceInfoEntity)", whose 39 characters match the builder's
   * initial capacity.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ServiceInfoEntity").append(')') }
}
