package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import unnamed.fa1
import unnamed.ka1
import unnamed.or3
import unnamed.qa1
import unnamed.rt3
import unnamed.ry1
import unnamed.z90

internal class ConfigRequestJsonAdapter(moshi: ry1) : fa1<ConfigRequest>() {
    private val options: ka1.a = ka1.a.a("types")

    private val typesAdapter: fa1<List<String>?> = moshi.c(
        or3.e(
            List::class.java,
            String::class.java,
        ),
        z90.a,
        "types",
    )

    @Volatile
    private var constructorRef: Constructor<ConfigRequest>? = null

    override fun fromJson(reader: ka1): ConfigRequest? {
        reader.b()
        var types: List<String>? = null
        // -1 sets every bit; reading "types" clears bit 0, and a repeated key keeps it clear while
        // overwriting the value.
        var mask0 = -1
        while (reader.e()) {
            when (reader.o(options)) {
                -1 -> {
                    reader.q()
                    reader.r()
                }
                0 -> {
                    types = typesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }

        reader.d()
        // 0xfffffffe is the mask with only bit 0 cleared, meaning "types" was present, so the
        // plain constructor is used.
        return if (mask0 == 0xfffffffe.toInt()) {
            ConfigRequest(
                types = types,
            )
        } else {
            // When "types" is missing, the mask keeps bit 0 set and the extended constructor
            // applies the declared default; the lookup is cached for later calls.
            val localConstructor = constructorRef ?: ConfigRequest::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                rt3.c,
            ).also { constructorRef = it }
            localConstructor.newInstance(
                types,
                mask0,
                null,
            )
        }
    }

    /**
     * Passing null throws at once with the message shown, before anything is written.
     */
    override fun toJson(writer: qa1, value: ConfigRequest?): Unit = Objects.requireNonNull(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { ConfigRequest ->
        writer.b()
        writer.f("types")
        typesAdapter.toJson(writer, ConfigRequest.types)
        writer.e()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigRequest").append(')')
    }
}
