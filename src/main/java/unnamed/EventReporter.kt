package unnamed

interface EventReporter : ConfigSource {
    /**
     * params is nullable, so implementations must accept an event with no parameter map.
     */
    fun report(eventName: String, params: Map<String, ParamValue>?)

}
