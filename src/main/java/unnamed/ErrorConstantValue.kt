/*
 * Represents an error as a constant whose Unit value can never be read. Factory.createError wraps
 * a message in the nested Companion subclass, which builds an error type from that message and
 * prints the message as its string form.
 */
package unnamed

/**
 * A constant value that stands for an error; its value cannot be read.
 */
abstract class ErrorConstantValue : TypedValue4<Unit>(Unit) {

    companion object Factory {

        fun createError(message: String): ErrorConstantValue {
            return Companion(message)
        }
    }

    class Companion(val errorMessage: String) : ErrorConstantValue() {

        override fun computeType(module: ClassDescriptorLike): ConstantValue {
            return ConstantFactory.createErrorType(ConstantErrorKind.ERROR_CONSTANT_VALUE, errorMessage)
        }

        override fun toString(): String {
            return errorMessage
        }
    }

    /**
     * Any read throws UnsupportedOperationException, even though Unit was handed to the
     * superclass.
     */
    override val value: Unit
        get() = throw UnsupportedOperationException()
}
