package unnamed

/**
 * The icon service card's privacy hook (ServiceCardHost's theme): told when the user signs the
 * privacy statement, and asked whether it is agreed. PrivacyUtil requests the card data once it is
 * signed; LoggerInitializer is the host's default, for which privacy counts as agreed.
 */
interface Lifecycle2 {
    fun onPrivacySigned()

    fun isPrivacyAgreed(): Boolean
}
