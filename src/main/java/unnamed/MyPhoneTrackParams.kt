package unnamed

/**
 * The extra parameters of the my-phone detail page's gesture events (PhoneBottomSheet hands them to
 * MyPhoneTrackHelper.trackDetailGesture): the module the page belongs to, as the phone cards' own
 * events name it.
 */
fun trackExtraParams(): Map<String, String> = mapOf("module_id" to "phone_module")
