/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): what was done with a promoted card.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

public class FeedbackOpParams {
    private String opType;
    private long exposureDuration;

    public String getOpType() {
        return opType;
    }

    public long getExposureDuration() {
        return exposureDuration;
    }

    public static class Builder {
        private final FeedbackOpParams params = new FeedbackOpParams();

        public Builder setOpType(String opType) {
            params.opType = opType;
            return this;
        }

        public Builder setExposureDuration(long exposureDuration) {
            params.exposureDuration = exposureDuration;
            return this;
        }

        public FeedbackOpParams build() {
            return params;
        }
    }
}
