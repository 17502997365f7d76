package unnamed

/** A source of an event reporter's settings (EventReporter extends it); its callers read no member of it. */
interface ConfigSource
