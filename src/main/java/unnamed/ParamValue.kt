package unnamed

/** One value of a reported event's parameters (EventReporter.report). */
class ParamValue(val value: Any?) {
    override fun toString(): String = value.toString()
}
