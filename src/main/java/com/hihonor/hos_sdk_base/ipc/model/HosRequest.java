package com.hihonor.hos_sdk_base.ipc.model;

/**
 * One call to the HOS manager service: the method to run, its JSON params, and how long the
 * caller waits for the answer (0 for the default; ignoreTimeout waits without limit).
 */
public class HosRequest {
    private final String method;
    private final String params;
    private final long timeout;
    private final boolean ignoreTimeout;
    private final boolean zipExpected;

    private HosRequest(Builder builder) {
        this.method = builder.method;
        this.params = builder.params;
        this.timeout = builder.timeout;
        this.ignoreTimeout = builder.ignoreTimeout;
        this.zipExpected = builder.zipExpected;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isIgnoreTimeout() {
        return ignoreTimeout;
    }

    /**
     * Whether the service may answer with zipped data.
     */
    public boolean isZipExpected() {
        return zipExpected;
    }

    public static class Builder {
        private String method = "";
        private String params = "";
        private long timeout;
        private boolean ignoreTimeout;
        private boolean zipExpected;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setIgnoreTimeout(boolean ignoreTimeout) {
            this.ignoreTimeout = ignoreTimeout;
            return this;
        }

        public Builder setIsZipExpected(boolean zipExpected) {
            this.zipExpected = zipExpected;
            return this;
        }

        public HosRequest build() {
            return new HosRequest(this);
        }
    }
}
