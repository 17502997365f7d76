package com.hihonor.intelligent.feature.push.domain.model

import unnamed.fa1
import unnamed.ka1
import unnamed.qa1
import unnamed.ry1

class BottomBoothPushMessageJsonAdapter(moshi: ry1) : fa1<BottomBoothPushMessage>() {
    /**
     * Order matters: the branch numbers in fromJson are positions in this list.
     */
    private val options: ka1.a = ka1.a.a("contentUrl", "messageInstanceId", "extraInfo")

    private val stringAdapter: fa1<String> = moshi.c(String::class.java, emptySet(),
            "contentUrl")

    private val extraInfoAdapter: fa1<ExtraInfo?> = moshi.c(ExtraInfo::class.java,
            emptySet(), "extraInfo")

    override fun toString(): String = "GeneratedJsonAdapter(BottomBoothPushMessage)"

    override fun fromJson(reader: ka1): BottomBoothPushMessage {
        var contentUrlValue: String? = null
        var messageInstanceIdValue: String? = null
        var extraInfoValue: ExtraInfo? = null

        reader.b()
        while (reader.e()) {
            // Keys missing from the JSON leave their value null. A key given twice keeps its last
            // value.
            when (reader.o(options)) {
                0 -> contentUrlValue = stringAdapter.fromJson(reader)
                1 -> messageInstanceIdValue = stringAdapter.fromJson(reader)
                2 -> extraInfoValue = extraInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.q()
                    reader.r()
                }
            }
        }
        reader.d()
        return BottomBoothPushMessage(
            contentUrlValue,
            messageInstanceIdValue,
            extraInfoValue
        )
    }

    override fun toJson(writer: qa1, value: BottomBoothPushMessage?) {
        // A null message throws rather than being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // All three keys are written in this fixed order, whatever their values.
        writer.f("contentUrl")
        stringAdapter.toJson(writer, value.contentUrl)

        writer.f("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId)

        writer.f("extraInfo")
        extraInfoAdapter.toJson(writer, value.extraInfo)

        writer.e()
    }
}
