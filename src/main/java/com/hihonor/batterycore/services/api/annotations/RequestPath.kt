/*
 * Holds the production and beta request path names, with a source-only @StringDef limiting
 * annotated Strings to them.
 */
package com.hihonor.batterycore.services.api.annotations

import androidx.annotation.StringDef

@StringDef(RequestPath.PATH_CONTENT_PRD, RequestPath.PATH_CONTENT_BETA)
@Retention(AnnotationRetention.SOURCE)
annotation class RequestPath {
    companion object {
        const val PATH_CONTENT_PRD = "HCEPBusiness"
        const val PATH_CONTENT_BETA = "HCEP"
    }
}
