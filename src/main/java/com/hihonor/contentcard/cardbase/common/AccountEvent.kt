/*
 * Account state events: login, logout, not logged in and user change.
 */
package com.hihonor.contentcard.cardbase.common

enum class AccountEvent {
    ACCOUNT_LOGIN_IN,
    ACCOUNT_LOGIN_OUT,
    ACCOUNT_NOT_LOGIN,
    ACCOUNT_USER_CHANGE,
}
