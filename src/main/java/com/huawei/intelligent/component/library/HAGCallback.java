package com.huawei.intelligent.component.library;

/**
 * Told the result code of a connection to the HAG (ability gallery) service.
 */
public interface HAGCallback {
    void onResult(int resultCode);
}
