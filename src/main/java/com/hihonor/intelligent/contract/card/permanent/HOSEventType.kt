/*
 * String codes for HOS card events: click is "1", exposure start "-1", exposure end "0", and add
 * "2".
 */
package com.hihonor.intelligent.contract.card.permanent

/**
 * SOURCE retention means the annotation serves only as a source-level marker and is not kept at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
)
public annotation class HOSEventType {
    public companion object {
        public const val TYPE_CLICK: String = "1"

        public const val TYPE_EXPOSURE_START: String = "-1"

        public const val TYPE_EXPOSURE_END: String = "0"

        public const val TYPE_ADD: String = "2"
    }
}
