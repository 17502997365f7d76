/*
 * Holds one raw value and treats it as success unless it is a Failure. The instance methods
 * delegate equality, hashing and text to companion helpers that work on the raw value, so the same
 * checks can run on an unwrapped value. success wraps its argument, and unwrapValue returns it
 * unchanged.
 */
package unnamed

import java.io.Serializable

// Wraps either a success value or a Failure holding the exception.
class Result2<T>(val value: Any?) : Serializable {
    override fun equals(other: Any?): Boolean {
        return equalsImpl(this.value, other)
    }

    override fun hashCode(): Int {
        return hashCodeImpl(this.value)
    }

    override fun toString(): String {
        return toStringOf(this.value)
    }

    class Failure(@JvmField val exception: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean {
            return other is Failure && exception == other.exception
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String = "Failure($exception)"
    }

    companion object {
        @JvmStatic
        fun <T> success(value: Any?): Result2<T> = Result2(value)

        @JvmStatic
        fun <T> unwrapValue(valueOrFailure: Any?): Any? = valueOrFailure

        @JvmStatic
        fun equalsImpl(result: Any?, other: Any?): Boolean {
            // Two results are equal when their raw values are equal, so two results wrapping equal
            // Failures also match.
            return other is Result2<*> && result == other.value
        }

        @JvmStatic
        fun getFailureException(result: Any?): Throwable? {
            return if (result is Failure) result.exception else null
        }

        @JvmStatic
        fun hashCodeImpl(result: Any?): Int {
            // A null value hashes to 0.
            return result?.hashCode() ?: 0
        }

        @JvmStatic
        fun isFailure(result: Any?): Boolean = result is Failure

        /**
         * Null and every non-Failure value count as success.
         */
        @JvmStatic
        fun isSuccess(result: Any?): Boolean = result !is Failure

        @JvmStatic
        fun toStringOf(result: Any?): String {
            // For example, the value 5 renders as "Success(5)", while a Failure uses its own
            // "Failure(exception)" form.
            return when (result) {
                is Failure -> result.toString()
                else -> "Success($result)"
            }
        }
    }
}
