/*
 * Converts UserInfo to and from JSON by hand, reading and writing its five string fields under
 * their JSON key names. fromJson matches each key against a fixed options table, fills one local
 * per field and builds a UserInfo at the end. toJson always writes all five keys in the table's
 * order and passes null fields on to the string adapter.
 */
package com.hihonor.intelligent.account.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generate UserInfo json adapter
 */
class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {
  /**
   * The order here is the contract with fromJson: selectName returns a key's position in this
   * list, so the branches 0 to 4 must match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "userId",
      "displayName",
      "headPictureURL",
      "ageGroupFlag",
      "countryCode"
  )

  /**
   * One adapter is shared by all five fields, since each of them is a String?.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "userId")

  /**
   * To string
   */
  override fun toString(): String = "GeneratedJsonAdapter(UserInfo)"

  /**
   * Json to object
   *
   * @param reader json reader
   * @return userInfo data
   */
  @Suppress("NestedBlockDepth", "UnnecessaryApply")
  override fun fromJson(reader: JsonReader): UserInfo {
    // Keys absent from the input leave their field null instead of failing the parse.
    var userId: String? = null
    var displayName: String? = null
    var headPictureUrl: String? = null
    var ageGroupFlag: String? = null
    var countryCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader)
        1 -> displayName = stringAdapter.fromJson(reader)
        2 -> headPictureUrl = stringAdapter.fromJson(reader)
        3 -> ageGroupFlag = stringAdapter.fromJson(reader)
        4 -> countryCode = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserInfo(
        userId,
        displayName,
        headPictureUrl,
        ageGroupFlag,
        countryCode
    )
  }

  /**
   * Object to json
   *
   * @param writer json writer
   * @param value value
   */
  override fun toJson(writer: JsonWriter, value: UserInfo?) {
    // A null UserInfo is rejected here; callers must wrap the adapter with nullSafe() to emit JSON
    // null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("headPictureURL")
    stringAdapter.toJson(writer, value.headPictureURL)
    writer.name("ageGroupFlag")
    stringAdapter.toJson(writer, value.ageGroupFlag)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.endObject()
  }
}
