/*
 * Holds the result codes a permanent-card provider reports, as decimal digit strings. "0" is
 * success, and "1" through "7" each name one failure cause, such as missing permission, card
 * count, an existing card or an unsupported type.
 */
package com.hihonor.intelligent.contract.permanent.config

import androidx.annotation.StringDef

/**
 * Source retention leaves only the constants after compilation; the annotation itself is gone at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    PermanentProviderResultType.PERMANENT_PROVIDER_SUCCESS,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_PERMISSION_NOT_AGREE,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_OTHER_REASON,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_CARD_NUM_REASON,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_CARD_ALREADY_EXIST,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_CARD_TYPE_NOT_SUPPORT,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_CARD_MAPPING_NO_EXIST,
    PermanentProviderResultType.PERMANENT_PROVIDER_FAIL_CARD_NOT_EXIST
)
annotation class PermanentProviderResultType {
    companion object {
        /**
         * The codes are Strings, so checks must use string equality; an Int value cannot stand in
         * for them.
         */
        const val PERMANENT_PROVIDER_SUCCESS: String = "0"

        const val PERMANENT_PROVIDER_FAIL_PERMISSION_NOT_AGREE: String = "1"

        const val PERMANENT_PROVIDER_FAIL_OTHER_REASON: String = "2"

        const val PERMANENT_PROVIDER_FAIL_CARD_NUM_REASON: String = "3"

        const val PERMANENT_PROVIDER_FAIL_CARD_ALREADY_EXIST: String = "4"

        const val PERMANENT_PROVIDER_FAIL_CARD_TYPE_NOT_SUPPORT: String = "5"

        const val PERMANENT_PROVIDER_FAIL_CARD_MAPPING_NO_EXIST: String = "6"

        const val PERMANENT_PROVIDER_FAIL_CARD_NOT_EXIST: String = "7"
    }
}
