/*
 * Call-style access to the shared serviceCoreGlobalContext: the setter replaces it for every later
 * reader.
 */
package com.hihonor.servicecore.utils.config

import android.content.Context

/**
 * The call forms of [serviceCoreGlobalContext].
 */
fun getServiceCoreGlobalContext(): Context = serviceCoreGlobalContext

fun setServiceCoreGlobalContext(context: Context) {
    serviceCoreGlobalContext = context
}
