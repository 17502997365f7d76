package com.hihonor.intelligent.feature.permanent.domain.model

/**
 * PushMessageJsonAdapter.
 *
 * Json解析适配器
 */
class PushMessageJsonAdapter(moshi: recall.x13) : recall.fg2<PushMessage?>() {
    /**
     * Capacity 33 is 21 for "GeneratedJsonAdapter(", 11 for "PushMessage" and 1 for ")".
     */
    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("PushMessage").append(')')
        }
    }

    private val options: recall.tg2.a = recall.tg2.a.a(
        "messageSource",
        "cardTouchMessage",
    )

    private val nullableStringAdapter: recall.fg2<String?> =
        moshi.f(String::class.java, emptySet(), "messageSource")

    private val nullableCardTouchMessageAdapter: recall.fg2<CardTouchMessage?> =
        moshi.f(
            CardTouchMessage::class.java,
            emptySet(),
            "cardTouchMessage",
        )

    /**
     * PushMessage declares no defaults, so no presence mask is kept. An absent key and a JSON null
     * both leave the property null, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: recall.tg2): PushMessage? = run {
        var messageSource: String? = null
        var cardTouchMessage: CardTouchMessage? = null
        reader.b()
        while (reader.i()) {
            when (reader.A(options)) {
                0 -> {
                    messageSource = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    cardTouchMessage = nullableCardTouchMessageAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.G()
                    reader.H()
                }
            }
        }
        reader.f()
        PushMessage(
            messageSource = messageSource,
            cardTouchMessage = cardTouchMessage,
        )
    }

    /**
     * A null value throws instead of being written. Both keys are always passed to their adapters
     * in declared order, even when the property is null.
     */
    override fun toJson(writer: recall.eh2, value: PushMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.m("messageSource")
        nullableStringAdapter.toJson(writer, value.messageSource)
        writer.m("cardTouchMessage")
        nullableCardTouchMessageAdapter.toJson(writer, value.cardTouchMessage)
        writer.g()
    }
}
