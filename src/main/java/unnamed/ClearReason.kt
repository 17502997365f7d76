/*
 * Lists the reasons a clear can be requested: four account cases and a default.
 */
package unnamed

/**
 * 清除原因
 *
 */
enum class ClearReason {
    CLEAR_REASON_ACCOUNT_CHANGED,
    CLEAR_REASON_ACCOUNT_FIRST_LOGIN,
    CLEAR_REASON_ACCOUNT_ERROR,
    CLEAR_REASON_ACCOUNT_LOGIN_OUT,
    CLEAR_REASON_DEFAULT;
}
