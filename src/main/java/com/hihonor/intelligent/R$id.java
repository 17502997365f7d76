/*
 * Holds two view id resource values; the private constructor prevents instances.
 */
package com.hihonor.intelligent;

/**
 * R.id
 */
public final class R$id {
    public static final int main_rv_padding_bottom = 2131297266;

    public static final int service_page_touch_flag = 2131297659;

    private R$id() {
    }
}
