package unnamed

internal sealed class MemberSignature2 {
    abstract val signature: String
    abstract val desc: String

    abstract val name :String

    /**
     * Declared final, so the data subclasses don't generate their own toString and print the
     * signature instead.
     */
    final override fun toString(): String {
        return signature
    }

    /**
     * Name and descriptor are joined with a colon, for example "count:I". Methods use no
     * separator, for example "run()V".
     */
    data class FieldSignature(override val name: String, override val desc: String) : MemberSignature2() {
        override val signature: String
            get() = "$name:$desc"

    }

    /**
     * Method signature: the name directly followed by the descriptor.
     */
    data class MethodSignature(override val name: String, override val desc: String) : MemberSignature2() {
        override val signature: String
            get() = "$name$desc"

    }
}
