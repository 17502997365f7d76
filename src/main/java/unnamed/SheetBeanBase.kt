package unnamed

/**
 * The name that SportConversionUtils2 gives the sport sheets (FlagConfig subclasses, keyed by code).
 */
typealias SheetBeanBase = FlagConfig
