/*
 * Enumerates the agreement kinds USER_AGREEMENT, PRIVACY and AGRREMENT_AND_PRIVACY.
 */
package unnamed

enum class AgreementType {
    USER_AGREEMENT,
    PRIVACY,
    AGRREMENT_AND_PRIVACY;
}
