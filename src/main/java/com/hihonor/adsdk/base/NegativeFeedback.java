/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the reasons a user may give against an ad, by their fixed
 * labels.
 */
package com.hihonor.adsdk.base;

public enum NegativeFeedback {
    NOT_INTERESTED("\u4e0d\u611f\u5174\u8da3"),
    POOR_QUALITY("\u5185\u5bb9\u8d28\u91cf\u5dee");

    private final String desc;

    NegativeFeedback(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** The feedback with the label {@code desc}, or null for any other label. */
    public static NegativeFeedback getNegativeFeedbackByDesc(String desc) {
        for (NegativeFeedback feedback : values()) {
            if (feedback.desc.equals(desc)) {
                return feedback;
            }
        }
        return null;
    }
}
