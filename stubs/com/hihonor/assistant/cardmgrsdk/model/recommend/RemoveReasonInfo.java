/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a reason offered for removing a
 * recommended widget.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

public class RemoveReasonInfo {
    private String reasonId;
    private String reason;

    public String getReasonId() {
        return reasonId;
    }

    public String getReason() {
        return reason;
    }
}
