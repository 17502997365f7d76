/*
 * Converts AccountTokenResponse to and from JSON with keys loginToken, retryAfterTimes and
 * userInfo. The two string fields share one String adapter, and the nested object goes through the
 * UserInfo adapter Moshi supplies. Since no field has a default, fromJson calls the constructor
 * directly with whatever was read.
 */
package com.hihonor.servicecore.network.token.data.network.model

import com.hihonor.servicecore.account.domain.model.UserInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccountTokenResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountTokenResponse>() {
    /**
     * Positions 0 to 2 must stay aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "loginToken",
        "retryAfterTimes",
        "userInfo",
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(), "loginToken",
        )

    /**
     * Resolved from the supplied Moshi, so UserInfo encoding depends on whatever adapter that
     * instance provides for it.
     */
    private val userInfoAdapter: JsonAdapter<UserInfo?> =
        moshi.adapter(
            UserInfo::class.java, emptySet(), "userInfo",
        )

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AccountTokenResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): AccountTokenResponse {
        var loginToken: String? = null
        var retryAfterTimes: String? = null
        var userInfo: UserInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Absent keys leave their field null, and a repeated key keeps the last value read.
            when (reader.selectName(options)) {
                0 -> loginToken = stringAdapter.fromJson(reader)
                1 -> retryAfterTimes = stringAdapter.fromJson(reader)
                2 -> userInfo = userInfoAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both name and value drops unrecognised keys without disturbing the
                    // read position.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountTokenResponse(
            loginToken = loginToken,
            retryAfterTimes = retryAfterTimes,
            userInfo = userInfo,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginToken")
        stringAdapter.toJson(writer, value_.loginToken)
        writer.name("retryAfterTimes")
        stringAdapter.toJson(writer, value_.retryAfterTimes)
        writer.name("userInfo")
        userInfoAdapter.toJson(writer, value_.userInfo)
        writer.endObject()
    }
}
