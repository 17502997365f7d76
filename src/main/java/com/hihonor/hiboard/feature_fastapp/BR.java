package com.hihonor.hiboard.feature_fastapp;

/**
 * The ids of the data-binding variables of the quick-app feature's layouts (the data-binding
 * compiler's BR of the feature module): the floor cell's app and long-press flag.
 */
public class BR {
    public static final int _all = 0;
    public static final int fastApp = 1;
    public static final int itemLongClickable = 2;
}
