/*
 * Stand-in for the Honor ID sign-in SDK's result codes of its account-app queries (the class lost its
 * name and package; its callers name it in `unnamed`).
 */
package unnamed;

public enum ApkResultCode {
    HNID_IS_SUPPORT,
    HNID_VERSION_NOT_SUPPORT,
    HNID_VERSION_LOW_OR_NO_START,
    HNID_IS_NO_INSTALL,
    PARAMETER_ERROR,
    QUERY_ERROR
}
