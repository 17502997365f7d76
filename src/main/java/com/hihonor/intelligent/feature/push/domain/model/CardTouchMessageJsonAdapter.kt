package com.hihonor.intelligent.feature.push.domain.model

import unnamed.fa1
import unnamed.ka1
import unnamed.qa1
import unnamed.ry1

class CardTouchMessageJsonAdapter(moshi: ry1) : fa1<CardTouchMessage>() {
    /**
     * Branch 0 is "contentUrl" and branch 1 is "serviceId", so reordering this list breaks
     * fromJson.
     */
    private val options: ka1.a = ka1.a.a("contentUrl", "serviceId")

    /**
     * One String adapter serves both fields.
     */
    private val stringAdapter: fa1<String> = moshi.c(String::class.java, emptySet(),
            "contentUrl")

    override fun toString(): String = "GeneratedJsonAdapter(CardTouchMessage)"

    override fun fromJson(reader: ka1): CardTouchMessage {
        var contentUrlValue: String? = null
        var serviceIdValue: String? = null

        reader.b()
        while (reader.e()) {
            // Absent keys stay null. For a duplicated key, the last value wins.
            when (reader.o(options)) {
                0 -> contentUrlValue = stringAdapter.fromJson(reader)
                1 -> serviceIdValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.q()
                    reader.r()
                }
            }
        }
        reader.d()
        return CardTouchMessage(
            contentUrlValue,
            serviceIdValue
        )
    }

    override fun toJson(writer: qa1, value: CardTouchMessage?) {
        // A null message throws and is never written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.f("contentUrl")
        stringAdapter.toJson(writer, value.contentUrl)

        writer.f("serviceId")
        stringAdapter.toJson(writer, value.serviceId)

        writer.e()
    }
}
