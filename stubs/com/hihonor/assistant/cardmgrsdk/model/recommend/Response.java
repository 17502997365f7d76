/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): the assistant's recommendations, by
 * page.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

import java.util.List;

public class Response {
    private List<PageInfo> result;

    public List<PageInfo> getResult() {
        return result;
    }
}
