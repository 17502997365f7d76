package com.hihonor.intelligent.contract.card

/**
 * Marks fields, functions and parameters that carry a HOS event type.
 */
@Target(AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD)
/**
 * SOURCE retention: the compiler drops this marker, so it is absent from bytecode and from
 * reflection.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class HOSEventType
