package com.hihonor.servicecore.recall.anno

/**
 * 启动服务卡应用 code
 */
@Retention(AnnotationRetention.SOURCE)
annotation class StartAppResultCode
