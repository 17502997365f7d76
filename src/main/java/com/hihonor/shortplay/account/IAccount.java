/*
 * Declares the "Bearer " prefix used for short play account tokens.
 */
package com.hihonor.shortplay.account;

import androidx.annotation.Keep;

@Keep
public interface IAccount {
    /**
     * token前缀
     */
    String SHORT_PLAY_ACCOUNT_TOKEN_PREFIX = "Bearer ";
}
