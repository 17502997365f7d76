/*
 * String keys naming process lifecycle events: terminate, clear data, and restart after
 * termination.
 */
package com.hihonor.batterycard.utils

/**
 * 终止进程
 */
const val APP_PROCESS_TERMINATE = "AppProcessTerminate"

const val APP_PROCESS_CLEAR_DATA = "AppProcessClearData"

/**
 * 进程从终止到重新开启事件
 */
const val APP_PROCESS_EVENT = "AppProcessEvent"
