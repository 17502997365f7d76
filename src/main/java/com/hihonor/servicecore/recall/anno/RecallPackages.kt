/*
 * Source-only annotation whose companion holds the one allowed package-name string, so annotated
 * values are checked against that single constant.
 */
package com.hihonor.servicecore.recall.anno

import androidx.annotation.StringDef

@StringDef(RecallPackages.SERVICE_CARD_CENTER)
@Retention(AnnotationRetention.SOURCE)
annotation class RecallPackages {

    companion object {

        /**
         * 元服务中心的包名
         */
        const val SERVICE_CARD_CENTER = "com.hihonor.servicecenter"
    }

}
