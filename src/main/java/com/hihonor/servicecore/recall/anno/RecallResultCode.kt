package com.hihonor.servicecore.recall.anno

/** 召回弹窗召回接口 code */
@Retention(AnnotationRetention.SOURCE)
annotation class RecallResultCode
