/*
 * Models a data load's outcome as a sealed pair: a success carrying a BrainAppResource, or a
 * failure carrying a message and code, each with value equality over its own fields.
 */
package unnamed

sealed class DataResult {

    /**
     * The class Success.
     */
    class Success(data: BrainAppResource) : DataResult() {
        val data: BrainAppResource = data

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is Success) {
                return false
            }
            // Equality rests on BrainAppResource's own equals, so two successes match only as far
            // as that type defines.
            if (data != o.data) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "Success(data=$data)"
        }
    }

    /**
     * The class Failure.
     */
    class Failure(msg: String, code: Int) : DataResult() {
        val msg: String = msg
        val code: Int = code

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is Failure) {
                return false
            }
            if (msg != o.msg) {
                return false
            }
            if (code != o.code) return false
            return true
        }

        override fun hashCode(): Int {
            var result = msg.hashCode()
            // Mixes fields with the usual 31 multiplier so that Failure("x", 1) and Failure("x",
            // 2) differ: with h as the msg hash they give 31h + 1 and 31h + 2, and overflow simply
            // wraps in Int arithmetic.
            result = 31 * result + code
            return result
        }

        override fun toString(): String {
            return "Failure(msg=$msg, code=$code)"
        }
    }
}
