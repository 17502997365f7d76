package unnamed

/**
 * The name that callers give SportConversionUtils2.
 */
typealias SheetBeanBase = SportConversionUtils2
