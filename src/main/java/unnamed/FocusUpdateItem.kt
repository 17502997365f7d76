package unnamed

/**
 * A focus update of the phone card in flight: the push card it was asked for, until
 * PushFocusHelper's handlePushResultForHonor/handlePushResultForSpace answer it and clear it.
 * Written from those callers.
 */
class FocusUpdateItem(var pushCard: PushParam? = null)
