/*
 * Lists response states: NORMAL plus three distinct failure codes.
 */
package unnamed

enum class ResponseCode {
    // 通用正常返回码
    NORMAL,

    CODE_USER_NOT_LOGIN,
    CODE_NOT_AGREE_PRIVACY,
    SERVER_VERSION_TOO_LOW;
}
