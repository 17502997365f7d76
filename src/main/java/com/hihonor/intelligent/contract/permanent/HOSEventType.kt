/*
 * Source-only marker for parameters, fields and functions; it is discarded before bytecode is
 * produced.
 */
package com.hihonor.intelligent.contract.permanent

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
annotation class HOSEventType
