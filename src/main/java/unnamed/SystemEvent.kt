package unnamed

/**
 * An item of a floor that shows a single view of its own (the icon service card's floor holds
 * one while it exists), with the event data that it stands for, if any.
 */
class SystemEvent(val data: Any?)
