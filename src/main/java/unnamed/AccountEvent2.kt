/*
 * Enumerates two account event constants, one for clearing and one for showing a dialog.
 */
package unnamed

internal enum class AccountEvent2 {
    ACCOUNT_CLEAR_EVENT,
    ACCOUNT_DIALOG_SHOW_EVENT;
}
