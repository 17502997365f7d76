package com.huawei.intelligent.component.agcardservice;

/**
 * The app market client holder that the app cards' and news download buttons share.
 */
public final class AgdClientProvider {
    private AgdClientProvider() {
    }

    public static final class Holder {
        public static final ApiClientHolder INSTANCE = new ApiClientHolder();

        private Holder() {
        }
    }
}
