/*
 * An AsyncRequest of type 1 carrying one int, built through Builder. The value is -1 unless
 * setValue is called.
 */
package unnamed

class Settings2 private constructor(builder: Builder) : AsyncRequest {
    private var value = -1

    init {
        // Copies the builder's value once, so later builder changes do not affect a built
        // Settings2.
        this.value = builder.getValue()
    }

    override fun getType(): Int {
        return 1
    }

    fun getValue(): Int {
        return value
    }

    class Builder {
        private var value = -1
        fun setValue(value: Int): Builder {
            this.value = value
            return this
        }

        fun build(): Settings2 {
            return Settings2(this)
        }

        fun getValue(): Int {
            return value
        }
    }
}
