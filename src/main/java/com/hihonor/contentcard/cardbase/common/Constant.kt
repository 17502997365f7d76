/*
 * Shared constants; ContentCardClient reads version metadata from the ACCOUNT_PACKAGE_NAME app.
 */
package com.hihonor.contentcard.cardbase.common

const val ACCOUNT_PACKAGE_NAME = "com.hihonor.id"
const val CONTENT_CARD_CONFIG = "CONTENT_CARD_CONFIG"
