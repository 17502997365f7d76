package com.hihonor.hos.api.global

/**
 * Constants of the HOS service platform's requests.
 */
object HosConst {
    /**
     * The state a switch is sent in: a request flag or a personalisation switch.
     */
    enum class Switch(val state: String) {
        ON("1"),
        OFF("0")
    }
}
