package com.hihonor.batterycore.grs;

public final class R {
    private R() {
    }
}
