/*
 * Lists the channel's states; the enum itself defines no transitions between them.
 */
package com.hihonor.batterycard.batteryservice.spp

/**
 * 耳机 SPP 通道的状态
 */
enum class Status {
    WAIT_CREATE,
    CREATING,
    CREATED,
    CREATE_FAILED,
    CREATE_SPP_FAILED,
    RUNNING,
    RETRY,
    STOP,
    DESTROY,
}
