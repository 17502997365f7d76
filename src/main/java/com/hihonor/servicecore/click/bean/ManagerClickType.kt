package com.hihonor.servicecore.click.bean

/**
 * These are plain Int codes, so their values must stay distinct and stable. The numbering follows
 * the order of the param fields declared in Link.
 */
object ManagerClickType {
    const val H5_TYPE = 1
    const val NATIVE_TYPE = 2
    const val RPK_TYPE = 3
    const val SDK_TYPE = 4
    const val PKG_TYPE = 5
}
