/*
 * Converts between a JSON object and UserInfo, reading and writing five string fields that may
 * each be null. fromJson walks the object once. It matches each key against the options table and
 * passes the value to the shared string adapter. toJson writes the same five names in a fixed
 * order. Keys missing from the input leave their field null, and unknown keys are skipped instead
 * of failing the parse.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * 用户信息 JSON 适配器
 *
 * @param moshi
 */
class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {

    /**
     * The order of this list sets the indices matched in fromJson, from "userId" at 0 to
     * "countryCode" at 4, so reordering it means reordering the when branches.
     */
    private val options = JsonReader.Options.of(
        "userId",
        "displayName",
        "headPictureURL",
        "ageGroupFlag",
        "countryCode"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "userId")

    override fun toString(): String {
        // The capacity of 30 equals the text built: 21 characters for "GeneratedJsonAdapter(", 8
        // for "UserInfo" and 1 for ")".
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("UserInfo").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): UserInfo {
        reader.beginObject()
        var userId: String? = null
        var displayName: String? = null
        var headPictureURL: String? = null
        var ageGroupFlag: String? = null
        var countryCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the unmatched name, so both the name
                    // and its value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If a key repeats, each match overwrites the variable, so the last occurrence
                    // wins.
                    userId = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    headPictureURL = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    ageGroupFlag = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return UserInfo(
            userId = userId,
            displayName = displayName,
            headPictureURL = headPictureURL,
            ageGroupFlag = ageGroupFlag,
            countryCode = countryCode
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInfo?) {
        // A null UserInfo throws IllegalArgumentException here, so callers that want null output
        // need a nullSafe wrapper.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("headPictureURL")
        nullableStringAdapter.toJson(writer, value.headPictureURL)
        writer.name("ageGroupFlag")
        nullableStringAdapter.toJson(writer, value.ageGroupFlag)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }
}
